/*
 * Runs the first step of a room-wanted advert form, showing and editing a RoomSeeker held by the
 * host PlaceAdvert_RoomWanted activity. On each resume it fetches that object and sets the radio
 * groups and checkboxes from its integer codes. The two onCheckedChanged listeners write each user
 * choice straight back into the same object as codes. onPause and onStop hand the object back to
 * the activity, and the Next arrow asks the activity to show position 1.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.RoomSeeker;

/**
 * One instance listens to all three radio groups, both checkboxes and the Next button, so each
 * callback tells its sources apart by comparing the view against the stored fields.
 */
public class RoomWanted_a_SeekingProperty extends Fragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Button imageButtonNext;
    private RadioGroup toggleSeekerNumberAndGender;
    private LinearLayout linearLayoutComponentSeekerRoomType;
    private RadioGroup toggleSeekerRoomRequestType;
    private RadioGroup toggleSeekerRoomType;
    private CheckBox checkBoxRoomEnsuite;
    private CheckBox  checkboxRoomFurnished;

    /**
     * Working copy of the advert being built; every listener changes it, so it must be assigned
     * before the user can touch any control.
     */
    private RoomSeeker myRoomSeeker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is PlaceAdvert_RoomWanted; any other host fails here with a
        // ClassCastException.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.roomwanted_a_seeking_property, container, false);
        // Without this call onPrepareOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);

        linearLayoutComponentSeekerRoomType = view.findViewById(R.id.linearLayoutComponentSeekerRoomType);

        toggleSeekerNumberAndGender =  view.findViewById(R.id.toggleSeekerNumberAndGender);
        toggleSeekerNumberAndGender.setOnCheckedChangeListener(this);

        toggleSeekerRoomRequestType = view.findViewById(R.id.toggleSeekerRoomRequestType);
        toggleSeekerRoomRequestType.setOnCheckedChangeListener(this);

        toggleSeekerRoomType = view.findViewById(R.id.toggleSeekerRoomType);
        toggleSeekerRoomType.setOnCheckedChangeListener(this);

        checkBoxRoomEnsuite = view.findViewById(R.id.checkBoxRoomEnsuite);
        checkBoxRoomEnsuite.setOnCheckedChangeListener(this);

        checkboxRoomFurnished = view.findViewById(R.id.checkboxRoomFurnished);
        checkboxRoomFurnished.setOnCheckedChangeListener(this);

        imageButtonNext = view.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomWanted) getActivity());
        // Fetched again on every resume, so edits made while another step was shown are picked up
        // before the controls are set.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();

        // The room request switch below sets this visibility again for every code, so that switch
        // decides what stays on screen.
        if (myRoomSeeker.getRoom_request() != 0 && myRoomSeeker.getRoom_request() != 1) {
            linearLayoutComponentSeekerRoomType.setVisibility(View.VISIBLE);
        } else {
            linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
        }

        Log.i("NummberAndGender", myRoomSeeker.getSeeker_number_and_gender()+"");
        Log.i("RoomRequest", myRoomSeeker.getRoom_request()+"");
        Log.i("PropertyType", myRoomSeeker.getProperty_type()+"");

        // Codes: 1 male, 2 female, 3 couple, 4 group
        switch (myRoomSeeker.getSeeker_number_and_gender()) {
            // A code outside 1 to 4, such as 0, checks nothing, so the group keeps its previous
            // selection; check() fires the radio listener only when the selection changes, and the
            // listener then writes the same code back.
            case 2:
                toggleSeekerNumberAndGender.check(R.id.seeker_female);
                break;
            case 1:
                toggleSeekerNumberAndGender.check(R.id.seeker_male);
                break;
            case 4:
                toggleSeekerNumberAndGender.check(R.id.seeker_group);
                break;
            case 3:
                toggleSeekerNumberAndGender.check(R.id.seeker_couple);
                break;
        }

        // Codes: 1 shared, 2 studio, 3 whole property; the room type section only applies to shared
        switch (myRoomSeeker.getRoom_request()) {
            // Only this code makes the room type section visible; for example, code 2 checks the
            // studio button and hides the section.
            case 1:
                toggleSeekerRoomRequestType.check(R.id.wantedRoomRequestShared);
                linearLayoutComponentSeekerRoomType.setVisibility(View.VISIBLE);
                break;
            case 3:
                toggleSeekerRoomRequestType.check(R.id.wantedRoomRequestWholeProperty);
                linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
                break;
            case 2:
                toggleSeekerRoomRequestType.check(R.id.wantedRoomRequestStudio);
                linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
                break;
            default:
                linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
                break;
        }

        // Codes: 0 any, 1 double, 2 single, 3 twin
        switch (myRoomSeeker.getProperty_type()) {
            case 2:
                toggleSeekerRoomType.check(R.id.roomTypeSingle);
                break;
            case 1:
                toggleSeekerRoomType.check(R.id.roomTypeDouble);
                break;
            case 3:
                toggleSeekerRoomType.check(R.id.roomTypeTwin);
                break;
            // Any other code, including 0, selects Any; if that changes the selection the listener
            // stores 0, so a stored 7 would become 0.
            default:
                toggleSeekerRoomType.check(R.id.roomTypeAny);
                break;
        }


            // Any nonzero amenity code shows as checked, and setChecked fires the checkbox
            // listener only when the state changes, which then stores 1; a stored 2 therefore
            // becomes 1.
            if (myRoomSeeker.getAmenity_en_suite() == 0){
                checkBoxRoomEnsuite.setChecked(false);
            }else {
                checkBoxRoomEnsuite.setChecked(true);
            }


        if (myRoomSeeker.getAmenity_furnished() == 0) {
            checkboxRoomFurnished.setChecked(false);
        } else {
            checkboxRoomFurnished.setChecked(true);
        }
    }




    @Override
    public void onPause() {
        super.onPause();
        // Hands the edited object back whenever this step leaves the screen, and keeps whatever
        // object the activity returns as the working copy.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the hand-back done in onPause, so the activity receives the object at both
        // lifecycle steps.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }



    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Reference comparison picks which of the three groups fired.
        if (radioGroup == toggleSeekerNumberAndGender) {

            // Mirrors the codes read in onResume; the default catches -1, which RadioGroup reports
            // when its selection is cleared, and stores 0.
            switch (i) {
                case R.id.seeker_group:
                    myRoomSeeker.setSeeker_number_and_gender(4);
                    break;
                case R.id.seeker_female:
                    myRoomSeeker.setSeeker_number_and_gender(2);
                    break;
                case R.id.seeker_male:
                    myRoomSeeker.setSeeker_number_and_gender(1);
                    break;
                case R.id.seeker_couple:
                    myRoomSeeker.setSeeker_number_and_gender(3);
                    break;
                default:
                    myRoomSeeker.setSeeker_number_and_gender(0);
                    break;

            }

        }else if (radioGroup == toggleSeekerRoomRequestType) {

            // Visibility also changes here, so the room type section follows the user's choice at
            // once instead of waiting for the next resume.
            switch (i) {
                case R.id.wantedRoomRequestStudio:
                    myRoomSeeker.setRoom_request(2);
                    linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
                    break;
                case R.id.wantedRoomRequestWholeProperty:
                    myRoomSeeker.setRoom_request(3);
                    linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
                    break;
                case R.id.wantedRoomRequestShared:
                    myRoomSeeker.setRoom_request(1);
                    linearLayoutComponentSeekerRoomType.setVisibility(View.VISIBLE);
                    break;
                default:
                    myRoomSeeker.setRoom_request(0);
                    linearLayoutComponentSeekerRoomType.setVisibility(View.GONE);
                    break;

            }
        }else if (radioGroup == toggleSeekerRoomType) {


            switch (i) {


                // Any and the default both store 0, matching the fallback used in onResume.
                case R.id.roomTypeAny:
                    myRoomSeeker.setProperty_type(0);
                    break;
                case R.id.roomTypeSingle:
                    myRoomSeeker.setProperty_type(2);
                    break;
                case R.id.roomTypeDouble:
                    myRoomSeeker.setProperty_type(1);
                    break;
                case R.id.roomTypeTwin:
                    myRoomSeeker.setProperty_type(3);
                    break;
                default:
                    myRoomSeeker.setProperty_type(0);
                    break;

            }

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The cast holds because only the two checkboxes register this listener.
        CheckBox checkBox = (CheckBox) compoundButton;
        if (checkBox == checkBoxRoomEnsuite) {
            // Stores 1 or 0, the flag form that onResume reads back.
            if (isChecked) {
                myRoomSeeker.setAmenity_en_suite(1);
            }else {
                myRoomSeeker.setAmenity_en_suite(0);
            }
        }else if (checkBox == checkboxRoomFurnished) {
            if (isChecked) {
                myRoomSeeker.setAmenity_furnished(1);
            }else {
                myRoomSeeker.setAmenity_furnished(0);
            }

        }

    }

    @Override
    public void onClick(View view) {

            // Navigation is requested before the log line runs, so the log shows the object as it
            // stands when the next step is asked for.
            if (view == imageButtonNext) {
                ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(1);
                Log.i("LeavingSeekingProperty", myRoomSeeker.toString());
            }

    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides both the post and update items so this first step offers neither action; it relies
        // on both items being present in the inflated menu.
        MenuItem post_room = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem update_room = menu.findItem(R.id.menu_item_update_existing_r2r);
        post_room.setVisible(false);
        update_room.setVisible(false);
    }
}
