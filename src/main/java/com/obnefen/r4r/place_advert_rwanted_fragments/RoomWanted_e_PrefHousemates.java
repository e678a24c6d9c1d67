/*
 * Edits the housemate-preference part of a room-wanted advert, held in a RoomSeeker object shared
 * with the hosting PlaceAdvert_RoomWanted activity. onCreateView inflates and wires the radio
 * groups, checkboxes, age range bar and two spinners. It also turns the cached language and
 * nationality lists into parallel name and id arrays that back the spinners. onResume fetches the
 * shared RoomSeeker and pushes its values into the widgets, and each listener writes the user's
 * changes back into that object as integer codes. onPause and onStop hand the object back to the
 * activity, and the arrow buttons ask the activity to switch to a neighbouring step.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appyvet.materialrangebar.RangeBar;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Language;
import com.obnefen.r4r.models.Nationality;
import com.obnefen.r4r.models.RoomSeeker;

import java.util.ArrayList;

public class RoomWanted_e_PrefHousemates extends Fragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private TextView tvAgeMin;
    private TextView tvAgeMax;
    private RoomSeeker myRoomSeeker;
    /**
     * Replaced in onCreateView by the list read from AppLocalCache; it is only read while building
     * the spinner arrays.
     */
    private ArrayList<Language> languagesList = new ArrayList<>();
    private ArrayList<Nationality> nationalitiesList = new ArrayList<>();
    private RadioGroup toggle_PreferredMateGender;
    private RadioGroup toggle_PreferredMateSexOrientation;
    private RadioGroup toggle_PreferredMateOccupation;
    private Button imageButtonNext;
    private Button imageButtonPrev;
    /**
     * Parallel arrays: languagesArray[i] is the name shown at spinner position i, and
     * langPosArray[i] is the id of that same language. The nationality pair below works the same
     * way.
     */
    private String[] languagesArray;
    private int[] langPosArray;
    private String[] nationalitiesArray;
    private int[] nationPosArray;
    private RangeBar rangebarRoomCurrMateAge;
    private CheckBox checkBoxIsPreferredCanNotOwnerLiveIn;
    private CheckBox checkBoxIsPreferredCanSmoking;
    private CheckBox checkBoxIsPreferredBeVeg;
    private CheckBox checkBoxIsPreferredCanNotFamilies;
    private CheckBox checkBoxIsPreferredCanHavePets;
    private CheckBox checkBoxIsPreferredCanNotHaveChildren;
    private CheckBox checkBoxIsMatesSexOrientVisible;
    private Spinner spinnerPreferredCommonLanguage;
    private Spinner spinnerMatesNationality;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.roomwanted_e_preferred_housemates, container, false);

        // Without this call the framework would not invoke onPrepareOptionsMenu for this fragment,
        // so the two menu items would stay visible.
        setHasOptionsMenu(true);

        toggle_PreferredMateGender = (RadioGroup) v.findViewById(R.id.toggle_PreferredMateGender);
        toggle_PreferredMateGender.setOnCheckedChangeListener(this);

        toggle_PreferredMateOccupation = (RadioGroup) v.findViewById(R.id.toggle_PreferredMateOccupation);
        toggle_PreferredMateOccupation.setOnCheckedChangeListener(this);

        toggle_PreferredMateSexOrientation = (RadioGroup) v.findViewById(R.id.toggle_PreferredMateSexOrientation);
        toggle_PreferredMateSexOrientation.setOnCheckedChangeListener(this);


        checkBoxIsPreferredCanNotOwnerLiveIn = (CheckBox) v.findViewById(R.id.checkBoxIsPreferredCanNotOwnerLiveIn);
        checkBoxIsPreferredCanNotOwnerLiveIn.setOnCheckedChangeListener(this);
        checkBoxIsPreferredCanSmoking = (CheckBox) v.findViewById(R.id.checkBoxIsPreferredCanSmoking);
        checkBoxIsPreferredCanSmoking.setOnCheckedChangeListener(this);
        checkBoxIsPreferredBeVeg = (CheckBox) v.findViewById(R.id.checkBoxIsPreferredBeVeg);
        checkBoxIsPreferredBeVeg.setOnCheckedChangeListener(this);
        checkBoxIsPreferredCanNotFamilies = (CheckBox) v.findViewById(R.id.checkBoxIsPreferredCanNotFamilies);
        checkBoxIsPreferredCanNotFamilies.setOnCheckedChangeListener(this);
        checkBoxIsPreferredCanHavePets = (CheckBox) v.findViewById(R.id.checkBoxIsPreferredCanHavePets);
        checkBoxIsPreferredCanHavePets.setOnCheckedChangeListener(this);
        checkBoxIsPreferredCanNotHaveChildren = (CheckBox) v.findViewById(R.id.checkBoxIsPreferredCanNotHaveChildren);
        checkBoxIsPreferredCanNotHaveChildren.setOnCheckedChangeListener(this);
        checkBoxIsMatesSexOrientVisible = (CheckBox) v.findViewById(R.id.checkBoxIsMatesSexOrientVisible);
        checkBoxIsMatesSexOrientVisible.setOnCheckedChangeListener(this);

        tvAgeMin =(TextView) v.findViewById(R.id.tvAgeMin) ;

        tvAgeMax =(TextView) v.findViewById(R.id.tvAgeMax) ;

        rangebarRoomCurrMateAge = (RangeBar) v.findViewById(R.id.rangeBarCurrentMatesAgeRange);
        // This listener writes into myRoomSeeker, which is assigned only in onActivityCreated. It
        // therefore relies on no range change being reported before then.
        rangebarRoomCurrMateAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Pin values arrive as strings and are parsed as whole numbers. For example, pins
                // at "25" and "40" store min 25 and max 40 and show "Age Min: 25" and "Age Max:
                // 40".
                myRoomSeeker.setMate_age_min(Integer.parseInt(leftPinValue));
                myRoomSeeker.setMate_age_max(Integer.parseInt(rightPinValue));
                tvAgeMin.setText("Age Min: "+leftPinValue);
                tvAgeMax.setText("Age Max: "+rightPinValue);


            }

            @Override
            public void onTouchStarted(RangeBar rangeBar) {

            }

            @Override
            public void onTouchEnded(RangeBar rangeBar) {

            }
        });

        spinnerPreferredCommonLanguage = (Spinner) v.findViewById(R.id.spinnerPreferredCommonLanguage);
        spinnerMatesNationality = (Spinner) v.findViewById(R.id.spinnerMatesNationality);

        // Fills both arrays in list order. For example, a list of (id 7, "English") and (id 3,
        // "French") gives languagesArray ["English", "French"] and langPosArray [7, 3].
        languagesList = AppLocalCache.getLanguageList(getContext());
        languagesArray = new String[languagesList.size()];
        langPosArray = new int[languagesList.size()];
        int i = 0;
        for (Language lang : languagesList) {
            languagesArray[i] = lang.getName();
            langPosArray[i++] = lang.getId();
        }

        nationalitiesList = AppLocalCache.getNationalityList(getContext());
        // The counter i is shared with the language loop, so it must be reset before it indexes
        // the nationality arrays.
        i=0;
        Log.i("NationList", nationalitiesList.toString());
        nationalitiesArray = new String[nationalitiesList.size()];
        nationPosArray  = new int[nationalitiesList.size()];
        for (Nationality nation : nationalitiesList) {
            nationalitiesArray[i] = nation.getName();
            nationPosArray[i++] = nation.getId();
        }
        // Must run after both arrays are filled, because the adapters are built directly on them.
        configureSpinners();

        imageButtonNext = (Button) v.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);

        imageButtonPrev = (Button) v.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        return v;
    }


    /**
     * Builds one ArrayAdapter per spinner over the name arrays. The listeners translate a selected
     * position back into its id through the matching id array, so names and ids must stay in the
     * same order.
     */
    private void configureSpinners() {
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                languagesArray);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPreferredCommonLanguage.setAdapter(languageAdapter);
        spinnerPreferredCommonLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the id array, not the name array. With langPosArray [7, 3],
                // picking position 1 stores language id 3.
                myRoomSeeker.setMate_language_id(langPosArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // 0 is stored as the "no language" id when the selection is cleared.
                myRoomSeeker.setMate_language_id(0);
            }
        });


        ArrayAdapter<String> nationalityAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                nationalitiesArray);
        nationalityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMatesNationality.setAdapter(nationalityAdapter);
        spinnerMatesNationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myRoomSeeker.setMate_nationality_id(nationPosArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                myRoomSeeker.setMate_nationality_id(0);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Takes the shared RoomSeeker from the host activity. The cast assumes this fragment is
        // only hosted by PlaceAdvert_RoomWanted.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();

    }


    @Override
    public void onResume() {
        super.onResume();
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomWanted) getActivity());
        // Fetched again on each resume, so the widgets reflect whatever object the activity
        // currently holds.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();
        // Gender codes are 0 any, 1 male, 2 female, and any other value shows "any". check() fires
        // onCheckedChanged when the checked button changes, and that writes the button's code back
        // into the object.
        switch (myRoomSeeker.getMate_gender()) {
            case 0:
                toggle_PreferredMateGender.check(R.id.gender_any);
                break;
            case 1:
                toggle_PreferredMateGender.check(R.id.gender_male);
                break;
            case 2:
                toggle_PreferredMateGender.check(R.id.gender_female);
                break;
            default:
                toggle_PreferredMateGender.check(R.id.gender_any);
                break;
        }

        // Occupation codes are 0 any, 1 student, 2 professional, and unknown codes fall back to
        // "any" as with gender.
        switch (myRoomSeeker.getMate_occupation()) {
            case 0:
                toggle_PreferredMateOccupation.check(R.id.occ_any);
                break;
            case 1:
                toggle_PreferredMateOccupation.check(R.id.occ_student);
                break;
            case 2:
                toggle_PreferredMateOccupation.check(R.id.occ_prof);
                break;
            default:
                toggle_PreferredMateOccupation.check(R.id.occ_any);
                break;
        }


        // Orientation has only two codes, 0 undisclosed and 1 yes, and anything else displays as
        // undisclosed.
        switch (myRoomSeeker.getMate_orientation()) {
            case 0:
                toggle_PreferredMateSexOrientation.check(R.id.sex_orient_undisclosed);
                break;
            case 1:
                toggle_PreferredMateSexOrientation.check(R.id.sex_orient_yes);
                break;
            default:
                toggle_PreferredMateSexOrientation.check(R.id.sex_orient_undisclosed);
                break;
        }

        //validate min and max age
        if (myRoomSeeker.getMate_age_min() < 18 || myRoomSeeker.getMate_age_min() > 80)
            myRoomSeeker.setMate_age_min(18);
        // A maximum outside 18..80 resets to 80, just as an out-of-range minimum resets to 18. For
        // example, a stored pair of 0 and 95 becomes 18 and 80.
        if (myRoomSeeker.getMate_age_max() < 18 || myRoomSeeker.getMate_age_max() > 80)
            myRoomSeeker.setMate_age_max(80);
        int minAge = myRoomSeeker.getMate_age_min();
        int maxAge = myRoomSeeker.getMate_age_max();
        Log.i("Age Mate", myRoomSeeker.getMate_age_min() + " - " + myRoomSeeker.getMate_age_max());
        // Moving the pins can trigger the range bar listener, which writes the same values back
        // and refreshes the labels.
        rangebarRoomCurrMateAge.setRangePinsByValue(minAge, maxAge);
        tvAgeMin.setText("Age Min: "+minAge);
        tvAgeMax.setText("Age Max: "+maxAge);

        if (myRoomSeeker.getMate_age_min() == 0)
            myRoomSeeker.setMate_age_min(18);
        if (myRoomSeeker.getMate_age_max() == 0)
            myRoomSeeker.setMate_age_max(80);
        minAge = myRoomSeeker.getMate_age_min();
        maxAge = myRoomSeeker.getMate_age_max();
        rangebarRoomCurrMateAge.setRangePinsByValue(minAge, maxAge);
        tvAgeMin.setText("Age Min: "+minAge);
        tvAgeMax.setText("Age Max: "+maxAge);

        // A stored 0 clears the box, and any other value checks it. setChecked fires
        // onCheckedChanged only when the state actually changes, so a stored 2 becomes 1 only if
        // the box was previously unchecked.
        if (myRoomSeeker.getMate_no_live_in_owner() == 0)
            this.checkBoxIsPreferredCanNotOwnerLiveIn.setChecked(false);
        else
            this.checkBoxIsPreferredCanNotOwnerLiveIn.setChecked(true);

        if (myRoomSeeker.getMate_is_smooking() == 0)
            this.checkBoxIsPreferredCanSmoking.setChecked(false);
        else
            this.checkBoxIsPreferredCanSmoking.setChecked(true);

        if (myRoomSeeker.getMate_is_vegeterian() == 0)
            this.checkBoxIsPreferredBeVeg.setChecked(false);
        else
            this.checkBoxIsPreferredBeVeg.setChecked(true);

        if (myRoomSeeker.getMate_is_familiy() == 0)
            this.checkBoxIsPreferredCanNotFamilies.setChecked(false);
        else
            this.checkBoxIsPreferredCanNotFamilies.setChecked(true);

        if (myRoomSeeker.getMate_is_pets() == 0)
            this.checkBoxIsPreferredCanHavePets.setChecked(false);
        else
            this.checkBoxIsPreferredCanHavePets.setChecked(true);

        if (myRoomSeeker.getMate_no_children_in_share() == 0)
            this.checkBoxIsPreferredCanNotHaveChildren.setChecked(false);
        else
            this.checkBoxIsPreferredCanNotHaveChildren.setChecked(true);

        if (myRoomSeeker.getMate_is_orientation_inlcuded() == 0)
            this.checkBoxIsMatesSexOrientVisible.setChecked(false);
        else
            this.checkBoxIsMatesSexOrientVisible.setChecked(true);



        // Linear search for the stored language id. If the id appears more than once, the last
        // match wins. If there is no match, position 0 is used, and its id is then stored through
        // the selection listener. For example, id 3 in [7, 3] selects position 1.
        int langSpinnerSpinnerPos = 0;
        for (int i = 0; i < langPosArray.length; i++) {
            if(langPosArray[i] == myRoomSeeker.getMate_language_id()){
                langSpinnerSpinnerPos = i;
            }
        }
        spinnerPreferredCommonLanguage.setSelection(langSpinnerSpinnerPos, true);


        // Same lookup for nationality: an unknown id falls back to the first entry in the list.
        int nationSpinnerPos = 0;
        for (int i = 0; i < nationPosArray.length; i++) {
            if(nationPosArray[i] == myRoomSeeker.getMate_nationality_id()){
                nationSpinnerPos = i;
            }
        }
        spinnerMatesNationality.setSelection(nationSpinnerPos, true);



    }

    @Override
    public void onPause() {
        super.onPause();

        // Hands the edited object back to the activity and keeps whatever reference the activity
        // returns, so this fragment and the activity keep sharing one instance.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the hand-back on stop, so the activity holds the latest values even if it reads
        // them after onPause.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The cast relies on only the seven CheckBoxes being registered with this CompoundButton
        // listener in onCreateView. The radio groups use the other onCheckedChanged overload.
        CheckBox check = (CheckBox) buttonView;


        // Checkboxes are matched by identity against the fields. Each box matches at most one
        // branch across the two if-chains, and its state is stored as 1 when checked and 0 when
        // not.
        if (check == checkBoxIsPreferredCanNotOwnerLiveIn) {
            if (isChecked)
                myRoomSeeker.setMate_no_live_in_owner(1);
            else
                myRoomSeeker.setMate_no_live_in_owner(0);
        } else if (check == checkBoxIsPreferredCanSmoking) {
            if (isChecked)
                myRoomSeeker.setMate_is_smooking(1);
            else
                myRoomSeeker.setMate_is_smooking(0);
        } else if (check == checkBoxIsPreferredBeVeg) {
            if (isChecked)
                myRoomSeeker.setMate_is_vegeterian(1);
            else
                myRoomSeeker.setMate_is_vegeterian(0);
        } else if (check == checkBoxIsPreferredCanNotFamilies) {
            if (isChecked)
                myRoomSeeker.setMate_is_familiy(1);
            else
                myRoomSeeker.setMate_is_familiy(0);
        }

        if (check == checkBoxIsPreferredCanHavePets) {
            if (isChecked)
                myRoomSeeker.setMate_is_pets(1);
            else
                myRoomSeeker.setMate_is_pets(0);
        } else if (check == checkBoxIsPreferredCanNotHaveChildren) {
            if (isChecked)
                myRoomSeeker.setMate_no_children_in_share(1);
            else
                myRoomSeeker.setMate_no_children_in_share(0);
        } else if (check == checkBoxIsMatesSexOrientVisible) {
            if (isChecked)
                myRoomSeeker.setMate_is_orientation_inlcuded(1);
            else
                myRoomSeeker.setMate_is_orientation_inlcuded(0);
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This is the inverse of the mapping in onResume: each radio button id becomes the integer
        // code stored in the RoomSeeker. An unrecognised id stores 0.
        if (group == toggle_PreferredMateGender) {
            switch (checkedId) {
                case R.id.gender_any:
                    myRoomSeeker.setMate_gender(0);
                    break;
                case R.id.gender_male:
                    myRoomSeeker.setMate_gender(1);
                    break;
                case R.id.gender_female:
                    myRoomSeeker.setMate_gender(2);
                    break;
                default:
                    myRoomSeeker.setMate_gender(0);
            }
        } else if (group == toggle_PreferredMateOccupation) {
            switch (checkedId) {
                case R.id.occ_any:
                    myRoomSeeker.setMate_occupation(0);
                    break;
                case R.id.occ_student:
                    myRoomSeeker.setMate_occupation(1);
                    break;
                case R.id.occ_prof:
                    myRoomSeeker.setMate_occupation(2);
                    break;
                default:
                    myRoomSeeker.setMate_occupation(0);
            }
        } else if (group == toggle_PreferredMateSexOrientation) {
            switch (checkedId) {
                case R.id.sex_orient_undisclosed:
                    myRoomSeeker.setMate_orientation(0);
                    break;
                case R.id.sex_orient_yes:
                    myRoomSeeker.setMate_orientation(1);
                    break;
                default:
                    myRoomSeeker.setMate_orientation(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation is delegated to the host activity by step position: Next shows position 5 and
        // Previous shows position 3.
        if (v == imageButtonNext)
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(5);
        else if (v == imageButtonPrev)
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(3);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Both items are hidden while this step is shown. findItem returns null for an id that is
        // absent, so the host's menu must contain both ids.
        MenuItem nxt = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem prev = menu.findItem(R.id.menu_item_update_existing_r2r);

        nxt.setVisible(false);
        prev.setVisible(false);

    }
}
