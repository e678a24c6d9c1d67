/*
 * Keeps one step of a room-wanted advert form in sync with a RoomSeeker held by the hosting
 * PlaceAdvert_RoomWanted activity, mapping fourteen amenity checkboxes to integer flags where 0
 * means off and 1 means on. onResume fetches the activity's RoomSeeker and sets each checkbox from
 * its flag, and onCheckedChanged writes every later tick or untick back into that same field.
 * onPause and onStop hand the object back to the activity, while the next and previous buttons ask
 * the activity to show positions 3 and 1. The options menu is prepared so the post and update
 * items stay hidden on this step.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.RoomSeeker;

/**
 * One instance listens to all fourteen checkboxes and both buttons, and tells them apart by
 * comparing the event source against its own fields by reference.
 */
public class RoomWanted_c_Features extends Fragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Reassigned from the activity in onActivityCreated and onResume, and replaced by the return
     * value of setRoomSeekerToBePosted in onPause and onStop; every checkbox change is written
     * into whichever object it holds at that moment.
     */
    RoomSeeker myRoomSeeker;

    // get the reference to the checkboxes on this fragment
    CheckBox checkBoxAllBillsIncluded;
    CheckBox checkBoxSharedLivingRoom;
    CheckBox checkBoxAmenityPetsAllowed;
    CheckBox checkBoxAmenityTV;
    CheckBox checkBoxAmenityConcierge;
    CheckBox checkBoxAmenityCleaner;
    CheckBox checkBoxAmenityParking;
    CheckBox checkBoxAmenityShortTermOk;
    CheckBox checkBoxAmenityDisabledAccess;
    CheckBox checkBoxAmenityGarden;
    CheckBox checkBoxAmenityBalcony;
    CheckBox checkBoxAmenityWifi;
    CheckBox checkBoxAmenitySmoking;
    CheckBox checkBoxAmenityAirConditioning;

    // get reference to next and prev buttons
    Button imageButtonNext;
    Button imageButtonPrev;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host to be PlaceAdvert_RoomWanted; any other activity makes this
        // line throw ClassCastException.
        super.onActivityCreated(savedInstanceState);

        // get the RoomSeeker to be posted from the Activity
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.roomwanted_c_features, container, false);

        setHasOptionsMenu(true); // we need to hide the post and update menu items

        // get the checkboxes, set listener to this fragment
        checkBoxAllBillsIncluded = view.findViewById(R.id.checkBoxAllBillsIncluded);
        // Listeners are registered here, before onResume sets the initial states, so the
        // setChecked calls made there can also fire onCheckedChanged.
        checkBoxAllBillsIncluded.setOnCheckedChangeListener(this);
        checkBoxSharedLivingRoom = view.findViewById(R.id.checkBoxSharedLivingRoom);
        checkBoxSharedLivingRoom.setOnCheckedChangeListener(this);
        checkBoxAmenityPetsAllowed = view.findViewById(R.id.checkBoxAmenityPetsAllowed);
        checkBoxAmenityPetsAllowed.setOnCheckedChangeListener(this);
        checkBoxAmenityTV = view.findViewById(R.id.checkBoxAmenityTV);
        checkBoxAmenityTV.setOnCheckedChangeListener(this);
        checkBoxAmenityConcierge = view.findViewById(R.id.checkBoxAmenityConcierge);
        checkBoxAmenityConcierge.setOnCheckedChangeListener(this);
        checkBoxAmenityCleaner = view.findViewById(R.id.checkBoxAmenityCleaner);
        checkBoxAmenityCleaner.setOnCheckedChangeListener(this);
        checkBoxAmenityParking = view.findViewById(R.id.checkBoxAmenityParking);
        checkBoxAmenityParking.setOnCheckedChangeListener(this);
        checkBoxAmenityShortTermOk = view.findViewById(R.id.checkBoxAmenityShortTermOk);
        checkBoxAmenityShortTermOk.setOnCheckedChangeListener(this);
        checkBoxAmenityDisabledAccess = view.findViewById(R.id.checkBoxAmenityDisabledAccess);
        checkBoxAmenityDisabledAccess.setOnCheckedChangeListener(this);
        checkBoxAmenityGarden = view.findViewById(R.id.checkBoxAmenityGarden);
        checkBoxAmenityGarden.setOnCheckedChangeListener(this);
        checkBoxAmenityBalcony = view.findViewById(R.id.checkBoxAmenityBalcony);
        checkBoxAmenityBalcony.setOnCheckedChangeListener(this);
        checkBoxAmenityWifi = view.findViewById(R.id.checkBoxAmenityWifi);
        checkBoxAmenityWifi.setOnCheckedChangeListener(this);
        checkBoxAmenitySmoking = view.findViewById(R.id.checkBoxAmenitySmoking);
        checkBoxAmenitySmoking.setOnCheckedChangeListener(this);
        checkBoxAmenityAirConditioning = view.findViewById(R.id.checkBoxAmenityAirConditioning);
        checkBoxAmenityAirConditioning.setOnCheckedChangeListener(this);

        // get the next and prev buttons, set listener to this fragment
        imageButtonNext = view.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);
        imageButtonPrev = view.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        // The checkbox and button fields are only valid once this has run, and onResume and
        // onClick rely on them.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Hides the soft keyboard each time this step resumes.
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomWanted) getActivity());

        // show their state from the data received from the Activity
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();

        // The RoomSeeker must be fetched before this block, because a setChecked call that changes
        // a box's state fires onCheckedChanged, which writes into myRoomSeeker. Any nonzero flag
        // shows as checked. For example, a stored 2 on a box that was unchecked flips it to
        // checked, and the listener then stores 1. A 0 on an already unchecked box fires nothing.
        if (myRoomSeeker.getAmenity_all_bills_included() == 0) {
            checkBoxAllBillsIncluded.setChecked(false);
        } else {
            checkBoxAllBillsIncluded.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_shared_living_room() == 0) {
            checkBoxSharedLivingRoom.setChecked(false);
        } else {
            checkBoxSharedLivingRoom.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_pets_allowed() == 0) {
            checkBoxAmenityPetsAllowed.setChecked(false);
        } else {
            checkBoxAmenityPetsAllowed.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_tv() == 0) {
            checkBoxAmenityTV.setChecked(false);
        } else {
            checkBoxAmenityTV.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_concierge() == 0) {
            checkBoxAmenityConcierge.setChecked(false);
        } else {
            checkBoxAmenityConcierge.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_cleaner() == 0) {
            checkBoxAmenityCleaner.setChecked(false);
        } else {
            checkBoxAmenityCleaner.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_parking() == 0) {
            checkBoxAmenityParking.setChecked(false);
        } else {
            checkBoxAmenityParking.setChecked(true);
        }

        // This box's field is named ShortTermOk, but it reads and writes the short_term_considered
        // flag.
        if (myRoomSeeker.getAmenity_short_term_considered() == 0) {
            checkBoxAmenityShortTermOk.setChecked(false);
        } else {
            checkBoxAmenityShortTermOk.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_disabled_access() == 0) {
            checkBoxAmenityDisabledAccess.setChecked(false);
        } else {
            checkBoxAmenityDisabledAccess.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_garden() == 0) {
            checkBoxAmenityGarden.setChecked(false);
        } else {
            checkBoxAmenityGarden.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_balcony() == 0) {
            checkBoxAmenityBalcony.setChecked(false);
        } else {
            checkBoxAmenityBalcony.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_wifi() == 0) {
            checkBoxAmenityWifi.setChecked(false);
        } else {
            checkBoxAmenityWifi.setChecked(true);
        }

        if (myRoomSeeker.getAmenity_smoking() == 0) {
            checkBoxAmenitySmoking.setChecked(false);
        } else {
            checkBoxAmenitySmoking.setChecked(true);
        }

        // This is the last of the fourteen boxes, and each one follows the same rule: 0 means
        // unchecked and anything else means checked.
        if (myRoomSeeker.getAmenity_air_conditioning() == 0) {
            checkBoxAmenityAirConditioning.setChecked(false);
        } else {
            checkBoxAmenityAirConditioning.setChecked(true);
        }

    }

    /**
     * Runs whenever the fragment leaves the foreground. The edited RoomSeeker goes to the
     * activity, and whatever the activity returns becomes the field used from then on.
     */
    @Override
    public void onPause() {
        super.onPause();
        // when the user navigates away from the fragment, we store the changes into Activity level
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This repeats the hand-back from onPause with whatever object onPause left in the field,
        // and keeps the activity's return value again.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // define the differing behaviour per named CheckBox
        CheckBox cb = (CheckBox) buttonView;

        // The cast to CheckBox works because only CheckBox instances were given this listener.
        // Each branch turns the boolean into 1 or 0, so unticking the wifi box calls
        // setAmenity_wifi(0), and ticking it again calls setAmenity_wifi(1).
        if (cb == checkBoxAllBillsIncluded) {
            if (isChecked) {
                myRoomSeeker.setAmenity_all_bills_included(1);
            } else {
                myRoomSeeker.setAmenity_all_bills_included(0);
            }
        } else if (cb == checkBoxSharedLivingRoom) {
            if (isChecked) {
                myRoomSeeker.setAmenity_shared_living_room(1);
            } else {
                myRoomSeeker.setAmenity_shared_living_room(0);
            }
        } else if (cb == checkBoxAmenityPetsAllowed) {
            if (isChecked) {
                myRoomSeeker.setAmenity_pets_allowed(1);
            } else {
                myRoomSeeker.setAmenity_pets_allowed(0);
            }
        } else if (cb == checkBoxAmenityTV) {
            if (isChecked) {
                myRoomSeeker.setAmenity_tv(1);
            } else {
                myRoomSeeker.setAmenity_tv(0);
            }
        } else if (cb == checkBoxAmenityConcierge) {
            if (isChecked) {
                myRoomSeeker.setAmenity_concierge(1);
            } else {
                myRoomSeeker.setAmenity_concierge(0);
            }
        } else if (cb == checkBoxAmenityCleaner) {
            if (isChecked) {
                myRoomSeeker.setAmenity_cleaner(1);
            } else {
                myRoomSeeker.setAmenity_cleaner(0);
            }
        } else if (cb == checkBoxAmenityParking) {
            if (isChecked) {
                myRoomSeeker.setAmenity_parking(1);
            } else {
                myRoomSeeker.setAmenity_parking(0);
            }
        } else if (cb == checkBoxAmenityShortTermOk) {
            if (isChecked) {
                myRoomSeeker.setAmenity_short_term_considered(1);
            } else {
                myRoomSeeker.setAmenity_short_term_considered(0);
            }
        } else if (cb == checkBoxAmenityDisabledAccess) {
            if (isChecked) {
                myRoomSeeker.setAmenity_disabled_access(1);
            } else {
                myRoomSeeker.setAmenity_disabled_access(0);
            }
        } else if (cb == checkBoxAmenityGarden) {
            if (isChecked) {
                myRoomSeeker.setAmenity_garden(1);
            } else {
                myRoomSeeker.setAmenity_garden(0);
            }
        } else if (cb == checkBoxAmenityBalcony) {
            if (isChecked) {
                myRoomSeeker.setAmenity_balcony(1);
            } else {
                myRoomSeeker.setAmenity_balcony(0);
            }
        } else if (cb == checkBoxAmenityWifi) {
            if (isChecked) {
                myRoomSeeker.setAmenity_wifi(1);
            } else {
                myRoomSeeker.setAmenity_wifi(0);
            }
        } else if (cb == checkBoxAmenitySmoking) {
            if (isChecked) {
                myRoomSeeker.setAmenity_smoking(1);
            } else {
                myRoomSeeker.setAmenity_smoking(0);
            }
        } else if (cb == checkBoxAmenityAirConditioning) {
            if (isChecked) {
                // A button that matches none of the fourteen fields falls past this chain and
                // leaves the RoomSeeker unchanged.
                myRoomSeeker.setAmenity_air_conditioning(1);
            } else {
                myRoomSeeker.setAmenity_air_conditioning(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference. Next asks the activity for position 3 and previous
        // asks for position 1, which places this step between them. Either way, the current
        // RoomSeeker is logged at info level after the switch has been requested.
        if (view == imageButtonNext) {
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(3);
            Log.i("LeavingSeekingProperty", myRoomSeeker.toString());
        } else if (view == imageButtonPrev) {
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(1);
            Log.i("LeavingSeekingProperty", myRoomSeeker.toString());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items must exist in the menu being prepared, because findItem returns null for an
        // id it does not find, and the setVisible calls below would then throw.
        MenuItem item_next = menu.findItem(R.id.menu_item_post_new_r2r);

        MenuItem item_update = menu.findItem(R.id.menu_item_update_existing_r2r);

        // This runs each time the menu is prepared, because setHasOptionsMenu(true) was called in
        // onCreateView; hiding both items keeps them unavailable while this step is shown.
        item_next.setVisible(false);

        item_update.setVisible(false);
    }

}
