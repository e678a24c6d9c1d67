/*
 * Edits the property details of a room-to-rent advert held by the host activity: property type,
 * total rooms, rooms to rent, bathrooms, occupants, stay length, days available and whether
 * references are required. The fragment fetches the RoomToRent from PlaceAdvert_RoomsToRent when
 * its view is built and again on resume. It pushes those fields into radio groups and a checkbox,
 * and each listener callback writes the chosen option straight back into that same object.
 * Choosing a total room count rebuilds the rooms-to-rent and bathroom groups so they offer only
 * counts up to that total. The object is handed back to the activity on pause and stop, and the
 * arrow buttons ask the activity to show other pages.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.RoomToRent;

/**
 * Acts as the single listener for all seven radio groups, the checkbox and both arrow buttons,
 * telling the sources apart by comparing references with the fields below. The host activity must
 * be a PlaceAdvert_RoomsToRent, since every getActivity() result is cast to it.
 */
public class RoomToRent_b_AboutProperty extends Fragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    /**
     * Advert being edited, as returned by the host activity, so listener writes change that object
     * in place. It must be assigned before any radio check fires a listener, because every
     * listener branch dereferences it.
     */
    private RoomToRent myRoomToRent;


    private RadioGroup toggleProperty_type;
    private RadioGroup toggleRoomsToRent_count;
    private RadioGroup toggleTotalRooms_count;
    private RadioGroup toggleBathrooms_count;
    private RadioGroup toggleFullOccupant_count;
    private RadioGroup toggleWantedStayRange;
    private RadioGroup toggleDaysAvailable;
    private CheckBox checkBoxIsReferenceRequired;

    private RadioButton cbR2RCount1;
    private RadioButton cbR2RCount2;
    private RadioButton cbR2RCount3;
    private RadioButton cbR2RCount4;
    private RadioButton cbR2RCount5;
    private RadioButton cbR2RCount6;
    private RadioButton cbR2RCount7;
    private RadioButton cbR2RCount8;
    private RadioButton cbR2RCount9_plus;

    private RadioButton cbBathCount1;
    private RadioButton cbBathCount1_5;
    private RadioButton cbBathCount2;
    private RadioButton cbBathCount2_5;
    private RadioButton cbBathCount3;
    private RadioButton cbBathCount3_5;
    private RadioButton cbBathCount4;
    private RadioButton cbBathCount4_5;
    private RadioButton cbBathCount5;

    /**
     * Rooms-to-rent options in display order: index i stands for i + 1 rooms, and index 8 for nine
     * or more. The configure methods add a prefix of this array back into the group, so the order
     * here decides which options stay visible.
     */
    private RadioButton[] toggleRoomCountValues;
    /**
     * Bathroom options in half steps: index i stands for 1 + i / 2 bathrooms, so index 4 is 3 and
     * index 8 is 5 or more. A total of n rooms, capped at 5, shows the first 2n - 1 entries.
     */
    private RadioButton[] toggleBathCountValues;

    private Button imageButtonNext;
    private Button imageButtonPrev;


    public RoomToRent_b_AboutProperty()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.roomtorent_b_about_property, container, false);

        // Needed so that onPrepareOptionsMenu is called for this fragment and can hide the posting
        // items.
        setHasOptionsMenu(true);

        toggleProperty_type = (RadioGroup) view.findViewById(R.id.toggleProperty_type);
        toggleProperty_type.setOnCheckedChangeListener(this);

        toggleRoomsToRent_count = (RadioGroup) view.findViewById(R.id.toggleRoomsToRent_count);
        toggleRoomsToRent_count.setOnCheckedChangeListener(this);

        toggleTotalRooms_count = (RadioGroup) view.findViewById(R.id.toggleTotalRooms_count);
        toggleTotalRooms_count.setOnCheckedChangeListener(this);

        toggleBathrooms_count = (RadioGroup) view.findViewById(R.id.toggleBathrooms_count);
        toggleBathrooms_count.setOnCheckedChangeListener(this);

        toggleFullOccupant_count = (RadioGroup) view.findViewById(R.id.toggleFullOccupant_count);
        toggleFullOccupant_count.setOnCheckedChangeListener(this);

        toggleWantedStayRange = (RadioGroup) view.findViewById(R.id.toggleWantedStayRange);
        toggleWantedStayRange.setOnCheckedChangeListener(this);

        toggleDaysAvailable = (RadioGroup) view.findViewById(R.id.toggleDaysAvailable);
        toggleDaysAvailable.setOnCheckedChangeListener(this);

        checkBoxIsReferenceRequired = (CheckBox) view.findViewById(R.id.checkBoxIsReferenceRequired);
        checkBoxIsReferenceRequired.setOnCheckedChangeListener(this);


        imageButtonNext = (Button) view.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);
        imageButtonPrev = (Button) view.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        // The buttons are looked up once here because the configure methods later detach them from
        // their group, after which the layout can no longer find them; the arrays below keep them
        // for re-adding.
        cbR2RCount1 = (RadioButton) view.findViewById(R.id.r2r_count_1);
        cbR2RCount2 = (RadioButton) view.findViewById(R.id.r2r_count_2);
        cbR2RCount3 = (RadioButton) view.findViewById(R.id.r2r_count_3);
        cbR2RCount4 = (RadioButton) view.findViewById(R.id.r2r_count_4);
        cbR2RCount5 = (RadioButton) view.findViewById(R.id.r2r_count_5);
        cbR2RCount6 = (RadioButton) view.findViewById(R.id.r2r_count_6);
        cbR2RCount7 = (RadioButton) view.findViewById(R.id.r2r_count_7);
        cbR2RCount8 = (RadioButton) view.findViewById(R.id.r2r_count_8);
        cbR2RCount9_plus = (RadioButton) view.findViewById(R.id.r2r_count_9_plus);

        cbBathCount1 = (RadioButton) view.findViewById(R.id.bathroom_count_1);
        cbBathCount1_5 = (RadioButton) view.findViewById(R.id.bathroom_count_1_half);
        cbBathCount2 = (RadioButton) view.findViewById(R.id.bathroom_count_2);
        cbBathCount2_5 = (RadioButton) view.findViewById(R.id.bathroom_count_2_half);
        cbBathCount3 = (RadioButton) view.findViewById(R.id.bathroom_count_3);
        cbBathCount3_5 = (RadioButton) view.findViewById(R.id.bathroom_count_3_half);
        cbBathCount4 = (RadioButton) view.findViewById(R.id.bathroom_count_4);
        cbBathCount4_5 = (RadioButton) view.findViewById(R.id.bathroom_count_4_half);
        cbBathCount5 = (RadioButton) view.findViewById(R.id.bathroom_count_5_plus);

        toggleRoomCountValues = new RadioButton[]{cbR2RCount1, cbR2RCount2, cbR2RCount3, cbR2RCount4, cbR2RCount5, cbR2RCount6, cbR2RCount7, cbR2RCount8, cbR2RCount9_plus};
        toggleBathCountValues = new RadioButton[]{cbBathCount1, cbBathCount1_5, cbBathCount2, cbBathCount2_5, cbBathCount3, cbBathCount3_5, cbBathCount4, cbBathCount4_5, cbBathCount5};

        // Read after every listener is registered, because the check calls that follow fire those
        // listeners and they need the model already set.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();

        Log.i("RoomsToRent_OnCreate", "rentCount: " + myRoomToRent.getRooms_to_rent());

        // On first build the rooms-to-rent group is sized by the stored rooms-to-rent count rather
        // than by the total rooms. The total-rooms check in onResume rebuilds it from the total
        // when that check changes the selection.
        configureRoomCountSelectorOnCreate(myRoomToRent.getRooms_to_rent());
        // Bathroom options are capped by the stored total rooms; the stored bathroom value only
        // picks which option is checked.
        configureBathCountSelectorOnCreate(myRoomToRent.getRooms_in_property(), myRoomToRent.getBathrooms_in_property());


        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomsToRent) getActivity());

        // Re-read from the activity each time the page resumes, so the controls show the
        // activity's current object. Each check below that changes a selection fires the matching
        // listener, which writes the shown value back into this object.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();
        Log.i("RoomToRent_about_page", "\tRooms For Rent: " + myRoomToRent.getRooms_to_rent() + "\tPropertyType : " + myRoomToRent.getProperty_type());

        // Property type codes are 1 shared, 3 whole flat and 4 whole house; code 2 and any other
        // value fall to clearCheck.
        switch (myRoomToRent.getProperty_type())
        {
            case 1:
                toggleProperty_type.check(R.id.filter_ptype_shared_property);
                break;

            case 3:
                toggleProperty_type.check(R.id.filter_ptype_whole_flat);
                break;

            case 4:
                toggleProperty_type.check(R.id.filter_ptype_whole_house);
                break;

            default:
                // If a button was checked, clearCheck reports -1 to onCheckedChanged, whose
                // default branch stores type 1, so the model then holds 1 while nothing is shown
                // checked.
                toggleProperty_type.clearCheck();
        }//end switch

        // When this check changes the selection, onCheckedChanged stores the total and rebuilds
        // the rooms-to-rent and bathroom groups from it. Zero and unlisted values show as one
        // room; for example 12 falls to the default and becomes 1 rather than nine-plus.
        switch (myRoomToRent.getRooms_in_property())
        {
            case 0:
                toggleTotalRooms_count.check(R.id.totalRooms_count_1);
                break;
            case 1:
                toggleTotalRooms_count.check(R.id.totalRooms_count_1);
                break;
            case 2:
                toggleTotalRooms_count.check(R.id.totalRooms_count_2);
                break;
            case 3:
                toggleTotalRooms_count.check(R.id.totalRooms_count_3);
                break;
            case 4:
                toggleTotalRooms_count.check(R.id.totalRooms_count_4);
                break;
            case 5:
                toggleTotalRooms_count.check(R.id.totalRooms_count_5);
                break;
            case 6:
                toggleTotalRooms_count.check(R.id.totalRooms_count_6);
                break;
            case 7:
                toggleTotalRooms_count.check(R.id.totalRooms_count_7);
                break;
            case 8:
                toggleTotalRooms_count.check(R.id.totalRooms_count_8);
                break;
            case 9:
                toggleTotalRooms_count.check(R.id.totalRooms_count_9_plus);
                break;
            default:
                toggleTotalRooms_count.check(R.id.totalRooms_count_1);
        }//end switch

        // Occupant counts 0 to 8 map one to one; any other value, such as 9, shows as 0 and is
        // stored as 0 if that changes the selection.
        switch (myRoomToRent.getOccupants())
        {
            case 0:
                toggleFullOccupant_count.check(R.id.fullOccu_count_0);
                break;
            case 1:
                toggleFullOccupant_count.check(R.id.fullOccu_count_1);
                break;
            case 2:
                toggleFullOccupant_count.check(R.id.fullOccu_count_2);
                break;
            case 3:
                toggleFullOccupant_count.check(R.id.fullOccu_count_3);
                break;
            case 4:
                toggleFullOccupant_count.check(R.id.fullOccu_count_4);
                break;
            case 5:
                toggleFullOccupant_count.check(R.id.fullOccu_count_5);
                break;
            case 6:
                toggleFullOccupant_count.check(R.id.fullOccu_count_6);
                break;
            case 7:
                toggleFullOccupant_count.check(R.id.fullOccu_count_7);
                break;
            case 8:
                toggleFullOccupant_count.check(R.id.fullOccu_count_8);
                break;
            default:
                toggleFullOccupant_count.check(R.id.fullOccu_count_0);
        }//end switch

        // Stay options are half-open bands on the minimum stay that match the min/max pairs
        // onCheckedChanged writes: 1 to 3, 3 to 6, 6 to 12 and 12 to 24. For example a minimum of
        // 4 falls in the 3 to 6 band and checks the 3-month option. The last band includes 24, and
        // a minimum of 0 or above 24 clears the group.
        if (myRoomToRent.getRoom_min_stay() >= 1 && myRoomToRent.getRoom_min_stay() < 3)
        {
            toggleWantedStayRange.check(R.id.wantedStayRange_7days);
        }

        else if (myRoomToRent.getRoom_min_stay() >= 3 && myRoomToRent.getRoom_min_stay() < 6)
        {
            toggleWantedStayRange.check(R.id.wantedStayRange_3month);
        }

        else if (myRoomToRent.getRoom_min_stay() >= 6 && myRoomToRent.getRoom_min_stay() < 12)
        {
            toggleWantedStayRange.check(R.id.wantedStayRange_6month);
        }

        else if (myRoomToRent.getRoom_min_stay() >= 12 && myRoomToRent.getRoom_min_stay() <= 24)
        {
            toggleWantedStayRange.check(R.id.wantedStayRange_12month);
        }

        else
        {
            // If a button was checked, clearing reaches the listener's default branch, which
            // stores min 1 and max 24; the next resume then finds min 1 and checks the 7-day
            // option.
            toggleWantedStayRange.clearCheck();
        }


        // Days codes are 1 whole week, 2 weekdays and 3 weekend; any other value clears the group,
        // which the listener stores as 0 if something was checked.
        switch (myRoomToRent.getRoom_days_available())
        {
            case 1:
                toggleDaysAvailable.check(R.id.avail_period_week);
                break;

            case 2:
                toggleDaysAvailable.check(R.id.avail_period_mon_fri);
                break;

            case 3:
                toggleDaysAvailable.check(R.id.avail_period_sat_sun);
                break;

            default:
                toggleDaysAvailable.clearCheck();
        }//end switch


        // Only 1 counts as required; any other stored value unchecks the box. setChecked fires the
        // checkbox listener only when the state changes, and that listener writes 1 or 0 back.
        if (myRoomToRent.getRoom_is_reference_required() == 1)
        {
            checkBoxIsReferenceRequired.setChecked(true);
        }
        else
        {
            checkBoxIsReferenceRequired.setChecked(false);
        }


    }//end onResume()

    /**
     * Rebuilds the rooms-to-rent group for the first display, showing options 1 up to the given
     * count, nine at most, and checking the option equal to it. For example a count of 3 re-adds
     * options 1, 2 and 3 and checks 3. A count of 0 shows only option 1 and checks it, and a count
     * above 9 shows all nine but checks option 1.
     */
    private void configureRoomCountSelectorOnCreate(int roomsToRentCount)
    {
        // Removing first makes the rebuild repeatable: the same button objects are re-added, and
        // ViewGroup.addView throws for a child that still has a parent.
        toggleRoomsToRent_count.removeAllViews();

        for (int i = 0; i < toggleRoomCountValues.length; i++)
        {
            if (roomsToRentCount > i)
            {
                toggleRoomsToRent_count.addView(toggleRoomCountValues[i]);
            } //end if
        }//end for

        // With a count of 0 the loop adds nothing, so option 1 is added to keep one choice
        // visible.
        if (roomsToRentCount == 0)
        {
            toggleRoomsToRent_count.addView(toggleRoomCountValues[0]);
        }//end if

        Log.i("RentRoomCount", myRoomToRent.getRooms_to_rent() + "");

        switch (roomsToRentCount)
        {
            case 0:
                toggleRoomsToRent_count.check(R.id.r2r_count_1);
                break;
            case 1:
                toggleRoomsToRent_count.check(R.id.r2r_count_1);
                break;
            case 2:
                toggleRoomsToRent_count.check(R.id.r2r_count_2);
                break;
            case 3:
                toggleRoomsToRent_count.check(R.id.r2r_count_3);
                break;
            case 4:
                toggleRoomsToRent_count.check(R.id.r2r_count_4);
                break;
            case 5:
                toggleRoomsToRent_count.check(R.id.r2r_count_5);
                break;
            case 6:
                toggleRoomsToRent_count.check(R.id.r2r_count_6);
                break;
            case 7:
                toggleRoomsToRent_count.check(R.id.r2r_count_7);
                break;
            case 8:
                toggleRoomsToRent_count.check(R.id.r2r_count_8);
                break;
            case 9:
                toggleRoomsToRent_count.check(R.id.r2r_count_9_plus);
                break;
            default:
                toggleRoomsToRent_count.check(R.id.r2r_count_1);
        }//end switch

    }//end configureRoomCountSelectorOnCreate()

    /**
     * Rebuilds the bathroom group for the first display. The number of options follows the total
     * rooms, capped at 5, and the stored bathroom value chooses which option is checked.
     */
    private void configureBathCountSelectorOnCreate(int roomsInPropCount, float batroomsInPropCount)
    {
        toggleBathrooms_count.removeAllViews();

        int bathsMax = roomsInPropCount < 5 ? roomsInPropCount : 5;

        // Two options per whole bathroom minus the trailing half step: 3 rooms give 3 * 2 - 1 = 5
        // options (1, 1.5, 2, 2.5, 3), and 5 or more rooms give all 9. With 0 rooms this is -1 and
        // the loop below adds nothing.
        int bathCount = (bathsMax * 2) - 1;

        for (int i = 0; i < bathCount; i++)
        {
            toggleBathrooms_count.addView(toggleBathCountValues[i]);
        } //end for

        // Covers the empty group left by 0 rooms, showing the single 1-bathroom option.
        if (roomsInPropCount == 0)
        {
            toggleBathrooms_count.addView(toggleBathCountValues[0]);
        }//end if

        // Exact float comparison holds here because every option is a whole or half number, which
        // a float represents exactly, and the listener stores these same literals.
        if (batroomsInPropCount == 1f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_1);
        }
        else if (batroomsInPropCount == 1.5f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_1_half);
        }
        else if (batroomsInPropCount == 2f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_2);
        }
        else if (batroomsInPropCount == 2.5f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_2_half);
        }
        else if (batroomsInPropCount == 3f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_3);
        }
        else if (batroomsInPropCount == 3.5f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_3_half);
        }
        else if (batroomsInPropCount == 4f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_4);
        }
        else if (batroomsInPropCount == 4.5f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_4_half);
        }
        else if (batroomsInPropCount == 5f)
        {
            toggleBathrooms_count.check(R.id.bathroom_count_5_plus);
        }
        else
        {
            // Any unlisted value, including the 0 the listener stores for a cleared group, shows
            // as one bathroom; the listener then stores 1 if this changes the selection.
            toggleBathrooms_count.check(R.id.bathroom_count_1);
        }

    }//end configureBathCountSelectorOnCreate()

    /**
     * Resizes the rooms-to-rent group after the total rooms changes, showing options 1 up to the
     * new total, nine at most; a total of 4 leaves options 1 to 4. Unlike the create-time version
     * it checks nothing, and the caller moves any selection that no longer fits.
     */
    private void configureRoomCountSelector()
    {
        toggleRoomsToRent_count.removeAllViews();

        for (int i = 0; i < toggleRoomCountValues.length; i++)
        {
            if (myRoomToRent.getRooms_in_property() > i)
            {
                toggleRoomsToRent_count.addView(toggleRoomCountValues[i]);
            } //end if
        }//end for

        if (myRoomToRent.getRooms_in_property() == 0)
        {
            toggleRoomsToRent_count.addView(toggleRoomCountValues[0]);
        }//end if

    }//end configureRoomCountSelector()

    /**
     * Resizes the bathroom group from the new total rooms with the same 2n - 1 rule as
     * configureBathCountSelectorOnCreate, without changing which option is checked.
     */
    private void configureBathCountSelector()
    {
        toggleBathrooms_count.removeAllViews();

        int bathsMax = myRoomToRent.getRooms_in_property() < 5 ? myRoomToRent.getRooms_in_property() : 5;

        int bathCount = (bathsMax * 2) - 1;

        for (int i = 0; i < bathCount; i++)
        {
            toggleBathrooms_count.addView(toggleBathCountValues[i]);
        } //end for

        if (myRoomToRent.getRooms_in_property() == 0)
        {
            toggleBathrooms_count.addView(toggleBathCountValues[0]);
        }//end if

    }//end configureBathCountSelector()


    @Override
    public void onPause()
    {
        super.onPause();
        // Hands the edited object back to the host so later steps see these choices, and keeps the
        // returned object as the one to edit from now on.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }//end onPause()

    @Override
    public void onStop()
    {
        super.onStop();
        // Hands the object back again when the page stops, keeping whatever the activity returns.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }//end onStop()


    /**
     * Maps each checked radio id to a model value. A checkedId of -1 after clearCheck, or an id
     * not listed, takes that group's default branch. Groups are matched by reference against the
     * fields set in onCreateView.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (group == toggleProperty_type)
        {

            switch (checkedId)
            {
                case R.id.filter_ptype_shared_property:
                    myRoomToRent.setProperty_type(1);
                    break;
                case R.id.filter_ptype_whole_flat:
                    myRoomToRent.setProperty_type(3);
                    break;
                case R.id.filter_ptype_whole_house:
                    myRoomToRent.setProperty_type(4);
                    break;
                default:
                    // Reached with -1 when the group is cleared; stores 1, the shared-property
                    // code.
                    myRoomToRent.setProperty_type(1);
            }//end switch

        }

        else if (group == toggleTotalRooms_count)
        {

            switch (checkedId)
            {
                case R.id.totalRooms_count_1:
                    myRoomToRent.setRooms_in_property(1);
                    break;
                case R.id.totalRooms_count_2:
                    myRoomToRent.setRooms_in_property(2);
                    break;
                case R.id.totalRooms_count_3:
                    myRoomToRent.setRooms_in_property(3);
                    break;
                case R.id.totalRooms_count_4:
                    myRoomToRent.setRooms_in_property(4);
                    break;
                case R.id.totalRooms_count_5:
                    myRoomToRent.setRooms_in_property(5);
                    break;
                case R.id.totalRooms_count_6:
                    myRoomToRent.setRooms_in_property(6);
                    break;
                case R.id.totalRooms_count_7:
                    myRoomToRent.setRooms_in_property(7);
                    break;
                case R.id.totalRooms_count_8:
                    myRoomToRent.setRooms_in_property(8);
                    break;
                case R.id.totalRooms_count_9_plus:
                    myRoomToRent.setRooms_in_property(9);
                    break;
                default:
                    // Reached with -1 on clear; storing 0 makes the two rebuilds below show only
                    // their single one-count option.
                    myRoomToRent.setRooms_in_property(0);
            }//end switch

            // The rebuilds must follow the store above because both read the new total from the
            // model.
            configureRoomCountSelector();
            configureBathCountSelector();

            // Selections above the new total are moved down to the highest option still shown.
            int roomsShown = Math.max(myRoomToRent.getRooms_in_property(), 1);
            if (myRoomToRent.getRooms_to_rent() > roomsShown)
            {
                // Checking fires this listener again for the rooms-to-rent group, which stores the
                // clamped count. For example a total of 3 with 5 rooms to rent checks index 2,
                // option 3.
                toggleRoomsToRent_count.check(toggleRoomCountValues[roomsShown - 1].getId());
            }
            if (myRoomToRent.getBathrooms_in_property() > roomsShown)
            {
                // Index min(n, 5) * 2 - 2 is the last bathroom option shown for n rooms: a total
                // of 3 with 4.5 bathrooms checks index 4, the 3-bathroom option, and the listener
                // then stores 3.
                toggleBathrooms_count.check(toggleBathCountValues[Math.min(roomsShown, 5) * 2 - 2].getId());
            }

        }

        else if (group == toggleRoomsToRent_count)
        {

            switch (checkedId)
            {
                case R.id.r2r_count_1:
                    myRoomToRent.setRooms_to_rent(1);
                    break;
                case R.id.r2r_count_2:
                    myRoomToRent.setRooms_to_rent(2);
                    break;
                case R.id.r2r_count_3:
                    myRoomToRent.setRooms_to_rent(3);
                    break;
                case R.id.r2r_count_4:
                    myRoomToRent.setRooms_to_rent(4);
                    break;
                case R.id.r2r_count_5:
                    myRoomToRent.setRooms_to_rent(5);
                    break;
                case R.id.r2r_count_6:
                    myRoomToRent.setRooms_to_rent(6);
                    break;
                case R.id.r2r_count_7:
                    myRoomToRent.setRooms_to_rent(7);
                    break;
                case R.id.r2r_count_8:
                    myRoomToRent.setRooms_to_rent(8);
                    break;
                case R.id.r2r_count_9_plus:
                    myRoomToRent.setRooms_to_rent(9);
                    break;
                default:
                    // Reached with -1 on clear, storing 0.
                    myRoomToRent.setRooms_to_rent(0);
            }//end switch

        }

        else if (group == toggleBathrooms_count)
        {

            switch (checkedId)
            {
                // Values are stored as the same float literals configureBathCountSelectorOnCreate
                // compares against, so a stored value finds its option again on the next build.
                case R.id.bathroom_count_1:
                    myRoomToRent.setBathrooms_in_property(1f);
                    break;
                case R.id.bathroom_count_1_half:
                    myRoomToRent.setBathrooms_in_property(1.5f);
                    break;
                case R.id.bathroom_count_2:
                    myRoomToRent.setBathrooms_in_property(2f);
                    break;
                case R.id.bathroom_count_2_half:
                    myRoomToRent.setBathrooms_in_property(2.5f);
                    break;
                case R.id.bathroom_count_3:
                    myRoomToRent.setBathrooms_in_property(3f);
                    break;
                case R.id.bathroom_count_3_half:
                    myRoomToRent.setBathrooms_in_property(3.5f);
                    break;
                case R.id.bathroom_count_4:
                    myRoomToRent.setBathrooms_in_property(4f);
                    break;
                case R.id.bathroom_count_4_half:
                    myRoomToRent.setBathrooms_in_property(4.5f);
                    break;
                case R.id.bathroom_count_5_plus:
                    myRoomToRent.setBathrooms_in_property(5f);
                    break;
                default:
                    // Reached with -1 on clear or an unknown id; onCreate later shows this 0 as
                    // one bathroom.
                    myRoomToRent.setBathrooms_in_property(0f);
            }//end switch

        }

        else if (group == toggleFullOccupant_count)
        {

            switch (checkedId)
            {
                case R.id.fullOccu_count_0:
                    myRoomToRent.setOccupants(0);
                    break;
                case R.id.fullOccu_count_1:
                    myRoomToRent.setOccupants(1);
                    break;
                case R.id.fullOccu_count_2:
                    myRoomToRent.setOccupants(2);
                    break;
                case R.id.fullOccu_count_3:
                    myRoomToRent.setOccupants(3);
                    break;
                case R.id.fullOccu_count_4:
                    myRoomToRent.setOccupants(4);
                    break;
                case R.id.fullOccu_count_5:
                    myRoomToRent.setOccupants(5);
                    break;
                case R.id.fullOccu_count_6:
                    myRoomToRent.setOccupants(6);
                    break;
                case R.id.fullOccu_count_7:
                    myRoomToRent.setOccupants(7);
                    break;
                case R.id.fullOccu_count_8:
                    myRoomToRent.setOccupants(8);
                    break;
                default:
                    myRoomToRent.setOccupants(0);
            }//end switch

        }

        else if (group == toggleWantedStayRange)
        {

            // Each stay option stores a min/max pair whose minimum falls inside the band that
            // onResume tests, so the selection survives a pause and resume.
            switch (checkedId)
            {
                case R.id.wantedStayRange_12month:
                    myRoomToRent.setRoom_min_stay(12);
                    myRoomToRent.setRoom_max_stay(24);
                    break;
                case R.id.wantedStayRange_3month:
                    myRoomToRent.setRoom_min_stay(3);
                    myRoomToRent.setRoom_max_stay(6);
                    break;
                case R.id.wantedStayRange_6month:
                    myRoomToRent.setRoom_min_stay(6);
                    myRoomToRent.setRoom_max_stay(12);
                    break;
                case R.id.wantedStayRange_7days:
                    myRoomToRent.setRoom_min_stay(1);
                    myRoomToRent.setRoom_max_stay(3);
                    break;
                default:
                    // A clear stores the full 1 to 24 span.
                    myRoomToRent.setRoom_max_stay(24);
                    myRoomToRent.setRoom_min_stay(1);
            }//end switch

        }

        else if (group == toggleDaysAvailable)
        {

            switch (checkedId)
            {
                case R.id.avail_period_week:
                    myRoomToRent.setRoom_days_available(1);
                    break;
                case R.id.avail_period_mon_fri:
                    myRoomToRent.setRoom_days_available(2);
                    break;
                case R.id.avail_period_sat_sun:
                    myRoomToRent.setRoom_days_available(3);
                    break;
                default:
                    myRoomToRent.setRoom_days_available(0);
            }//end switch

        }


    }//end onCheckedChanged()

    /**
     * Handles only the reference checkbox, storing 1 for checked and 0 for unchecked, the values
     * onResume reads back.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if ((CheckBox) buttonView == checkBoxIsReferenceRequired)
        {
            if (isChecked)
            {
                myRoomToRent.setRoom_is_reference_required(1);
            }
            else
            {
                myRoomToRent.setRoom_is_reference_required(0);
            }
        }//end if

    }//end onCheckedChanged()


    /**
     * Both arrows call into the host activity: next asks for position 2 and previous for position
     * 0. Listener writes are already in the shared object before either call.
     */
    @Override
    public void onClick(View v)
    {
        if (v == imageButtonNext)
        {
            PlaceAdvert_RoomsToRent propertyHostingActivity = (PlaceAdvert_RoomsToRent) getActivity();
            propertyHostingActivity.showFragmentByPos(2);

        }
        else if (v == imageButtonPrev)
        {
            PlaceAdvert_RoomsToRent propertyHostingActivity = (PlaceAdvert_RoomsToRent) getActivity();
            propertyHostingActivity.showFragmentByPos(0);
        }
    }//end onClick


    /**
     * Hides both the post-new and update items while this page is showing. It runs because
     * setHasOptionsMenu(true) was called, and it needs the activity's menu to contain both ids.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem menuItemPostNewR2R = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem menuItemUpdateR2R = menu.findItem(R.id.menu_item_update_existing_r2r);

        menuItemPostNewR2R.setVisible(false);
        menuItemUpdateR2R.setVisible(false);

    }//end onPrepareOptionsMenu()


}//end RoomToRent_b_AboutProperty class
