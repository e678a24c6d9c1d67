/*
 * Gathers the current-housemate preferences for a room advert as one step of a form hosted by
 * PlaceAdvert_RoomsToRent, and writes each widget change straight into the activity's shared
 * RoomToRent model. onCreateView binds the check boxes, radio groups and arrow buttons to this
 * fragment's own callbacks. It gives the age range bar and the two spinners inner listeners, and
 * builds parallel name and id arrays from the language and nationality lists in AppLocalCache.
 * onResume fetches the model again and pushes its stored codes back into the widgets, and onPause
 * and onStop hand the model back to the activity. Check boxes are kept as 0/1 flags and radio
 * choices as 0, 1 or 2 codes. Unchecking the housemate box hides the detail rows and resets most
 * of these values.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appyvet.materialrangebar.RangeBar;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Language;
import com.obnefen.r4r.models.Nationality;
import com.obnefen.r4r.models.RoomToRent;

import java.util.ArrayList;

/**
 * Acts as the listener for its own check boxes, radio groups and arrow buttons, so each callback
 * tells the sources apart by comparing the sender with the stored widget fields by identity.
 */
public class RoomToRent_f_CurrHousemates extends Fragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    //------------------- Declare all views and UI widgets
    private Button imageButtonPrev, imageButtonNext;
    private LinearLayout containerCurrentHousemateComponents; //Wrapper for all rows beneath "Any Current Housemates"
    private RadioGroup toggleProperty_HousemateGender, toggleProperty_HousemateOccupation, toggleProperty_HousemateSexOrientation;
    private Spinner spinnerLanguageInShare, spinnerNationality;
    private RangeBar rangebarRoomCurrMateAge;
    private TextView tvAgeMin, tvAgeMax;
    /**
     * Every box maps to a 0/1 flag in the model; checkBoxIsHousemateExist also toggles the
     * visibility of containerCurrentHousemateComponents.
     */
    private CheckBox checkBoxIsHousemateExist, checkBoxIsVegetarianHouse, checkBoxChildrenInHouse, checkBoxIsHousemateFamily, checkBoxIsMatesHavePets, checkBoxIsMatesNationMixed, checkBoxIsMatesSexOrientVisible;


    //------------------- Declare activity model class which I will use to fetch its ready models
    private RoomToRent myRoomToRent;
    /**
     * Both lists are replaced in onCreateView by the lists AppLocalCache returns, so these empty
     * initial lists only exist until the view is first created.
     */
    private ArrayList<Language> languagesList = new ArrayList<>();
    private ArrayList<Nationality> nationalitiesList = new ArrayList<>();
    /**
     * Display names, in list order, that are handed to the two spinner adapters.
     */
    private String[] languagesArray, nationalitiesArray;
    /**
     * Kept parallel to the name arrays: index i holds the id of the item shown at spinner position
     * i, so ids {3, 7, 9} make position 1 stand for id 7.
     */
    private int[] langPosArray, nationPosArray; //To map list index with lang IDs




    /**
     * Inflates the layout, wires every widget, builds the spinner arrays and attaches the
     * adapters; the widgets are not filled from the model here but in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The model is fetched first, because restored view state fires the listeners before
        // onResume runs.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();
        View v = inflater.inflate(R.layout.roomtorent_f_curr_housemates, container, false);

        // Without this call onPrepareOptionsMenu below would not run, and the post and update
        // items would stay visible on this step.
        setHasOptionsMenu(true); //Indicate that this fragment would like to take more control of menu button inside its existing action bar instance


        //-------------------------- Init Views Show

        toggleProperty_HousemateGender = (RadioGroup) v.findViewById(R.id.toggleCurrHousemateGender);
        // Every radio group reports to onCheckedChanged(RadioGroup, int), which turns the checked
        // button id into a 0, 1 or 2 code on the model.
        toggleProperty_HousemateGender.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        toggleProperty_HousemateOccupation = (RadioGroup) v.findViewById(R.id.toggleCurrHousemateOccupation);
        toggleProperty_HousemateOccupation.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        toggleProperty_HousemateSexOrientation = (RadioGroup) v.findViewById(R.id.toggleCurrHousemateSexOrient);
        toggleProperty_HousemateSexOrientation.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);


        //Container for rows of components under "Any Current Housemates?"
        containerCurrentHousemateComponents = (LinearLayout) v.findViewById(R.id.containerCurrentHousemateComponents);


        checkBoxIsHousemateExist = (CheckBox) v.findViewById(R.id.checkBoxCurrHousemateExist);
        // All seven boxes share onCheckedChanged(CompoundButton, boolean), which casts every
        // sender to CheckBox.
        checkBoxIsHousemateExist.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        checkBoxIsVegetarianHouse = (CheckBox) v.findViewById(R.id.checkBoxIsVegetarianHouse);
        checkBoxIsVegetarianHouse.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        checkBoxChildrenInHouse = (CheckBox) v.findViewById(R.id.checkBoxChildrenInHouse);
        checkBoxChildrenInHouse.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        checkBoxIsHousemateFamily = (CheckBox) v.findViewById(R.id.checkBoxIsHousemateFamily);
        checkBoxIsHousemateFamily.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        checkBoxIsMatesHavePets = (CheckBox) v.findViewById(R.id.checkBoxIsMatesHavePets);
        checkBoxIsMatesHavePets.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        checkBoxIsMatesNationMixed = (CheckBox) v.findViewById(R.id.checkBoxIsMatesNationMixed);
        checkBoxIsMatesNationMixed.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        checkBoxIsMatesSexOrientVisible = (CheckBox) v.findViewById(R.id.checkBoxIsMatesSexOrientVisible);
        checkBoxIsMatesSexOrientVisible.setOnCheckedChangeListener(RoomToRent_f_CurrHousemates.this);

        tvAgeMin = (TextView) v.findViewById(R.id.tvAgeMin);
        tvAgeMax = (TextView) v.findViewById(R.id.tvAgeMax);

        rangebarRoomCurrMateAge = (RangeBar) v.findViewById(R.id.rangeBarCurrentMatesAgeRange);
        // The range bar gets its own inner listener because the fragment does not implement
        // RangeBar's interface; only pin moves matter, and the touch callbacks do nothing.
        rangebarRoomCurrMateAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Pin labels are parsed as whole numbers, so the bar must carry integer tick
                // values; dragging to 25 and 40 stores min 25 and max 40 and shows "Age Min: 25"
                // and "Age Max: 40".
                myRoomToRent.setMate_min_age(Integer.parseInt(leftPinValue));
                myRoomToRent.setMate_max_age(Integer.parseInt(rightPinValue));
                tvAgeMin.setText("Age Min: " + leftPinValue);
                tvAgeMax.setText("Age Max: " + rightPinValue);
            }

            @Override
            public void onTouchStarted(RangeBar rangeBar) {
            }

            @Override
            public void onTouchEnded(RangeBar rangeBar) {
            }
        });

        //---------------------- Spinners ----------
        spinnerLanguageInShare = (Spinner) v.findViewById(R.id.spinnerCommonLanguages);
        spinnerNationality = (Spinner) v.findViewById(R.id.spinnerMatesNationality);


        // -------- Setup languages Spinner
        languagesList = AppLocalCache.getLanguageList(getContext());
        // Both arrays are sized from the cached list, so an empty cache gives an empty language
        // spinner with nothing to select.
        languagesArray = new String[languagesList.size()];
        langPosArray = new int[languagesList.size()];

        int i = 0;
        // Fills the name and id arrays in one pass so that position i in both refers to the same
        // Language.
        for (Language lang : languagesList) {
            languagesArray[i] = lang.getName();
            langPosArray[i] = lang.getId();

            i++;
        }

        //----------- Get nationality List and assign Spinner adapter to view
        nationalitiesList = AppLocalCache.getNationalityList(getContext());
        // Logs the whole nationality list through its toString under the tag "NationList".
        Log.i("NationList", nationalitiesList.toString());


        nationalitiesArray = new String[nationalitiesList.size()];
        nationPosArray = new int[nationalitiesList.size()];


        int j = 0;
        for (Nationality nat : nationalitiesList) {
            nationalitiesArray[j] = nat.getName();
            nationPosArray[j] = nat.getId();
            j++;
        }

        //---------------------- Initialize then Show spinner values and listeners
        configureSpinners();


        //----------------------- Navigation Button
        imageButtonNext = (Button) v.findViewById(R.id.imageArrowNext);
        // Both arrows share onClick, which tells them apart by identity.
        imageButtonNext.setOnClickListener(RoomToRent_f_CurrHousemates.this);
        imageButtonPrev = (Button) v.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(RoomToRent_f_CurrHousemates.this);




        //-------------------------- Init Views End
        return v;

    }

    /**
     * Runs on each return to this step and pushes the model's stored values into the widgets. Each
     * setChecked, check or setSelection that changes a widget's state also fires the matching
     * listener, which writes that value back into the model.
     */
    @Override
    public void onResume() {
        super.onResume();

        //---------------- Hide the Keyboard from View
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomsToRent) getActivity());

        //----------------------- Fetch the activity model object on every resume

        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();


        //-----------------------------------setup is current housemate exist (checkbox fill)
        if (myRoomToRent.getIs_currenthousemate_exist() == 0 )
        {
            //Uncheck, Hide view components below unless user opts in
            checkBoxIsHousemateExist.setChecked(false);
            // GONE removes the detail rows from layout entirely, so the step shrinks to the single
            // question until the box is checked.
            containerCurrentHousemateComponents.setVisibility(View.GONE);

        }else{
            //Check, Show view components below
            checkBoxIsHousemateExist.setChecked(true);
            containerCurrentHousemateComponents.setVisibility(View.VISIBLE);
        }


        //----------------------------- setup checkBoxIsVegetarianHouse (checkbox)
        if (myRoomToRent.getMate_misc_vegeterian_preffered() == 0)
        {
            // Any non-zero flag counts as checked here, while the listener stores only 0 or 1.
            checkBoxIsVegetarianHouse.setChecked(false);
        }else{
            checkBoxIsVegetarianHouse.setChecked(true);
        }

        //----------------------------- setup checkBoxChildrenInHouse (checkbox)
        if (myRoomToRent.getMate_children_in_house() == 0)
        {
            checkBoxChildrenInHouse.setChecked(false);
        }else{
            checkBoxChildrenInHouse.setChecked(true);
        }


        //----------------------------- setup checkBoxIsHousemateFamily (checkbox)
        if (myRoomToRent.getMate_is_couple_welcome() == 0)
        {
            checkBoxIsHousemateFamily.setChecked(false);
        }else{
            checkBoxIsHousemateFamily.setChecked(true);
        }



        //----------------------------- setup checkBoxIsMatesHavePets (checkbox)
        if (myRoomToRent.getMate_pets() == 0)
        {
            checkBoxIsMatesHavePets.setChecked(false);
        }else{
            checkBoxIsMatesHavePets.setChecked(true);
        }


        //----------------------------- setup checkBoxIsMatesNationMixed (checkbox)
        if (myRoomToRent.getMate_is_nationality_mixed() == 0)
        {
            // Only the flag decides the box. When this call changes it to checked, the listener
            // sets the nationality id to 0 and disables the spinner, so the lookup further down
            // then searches for id 0.
            checkBoxIsMatesNationMixed.setChecked(false);
        }else{
            checkBoxIsMatesNationMixed.setChecked(true);
        }



        //----------------------------- setup checkBoxIsMatesSexOrientVisible (checkbox)
        if (myRoomToRent.getMate_is_orientation_inlcuded() == 0)
        {
            checkBoxIsMatesSexOrientVisible.setChecked(false);
        }else{
            checkBoxIsMatesSexOrientVisible.setChecked(true);
        }




        //-----------------------------mate gender (radio group)
        switch (myRoomToRent.getMate_gender())
        {
            // These codes are the inverse of the mapping in onCheckedChanged(RadioGroup, int): 1
            // is female, 2 is male and 0 is mixed. Both places must change together.
            case 1 :

                toggleProperty_HousemateGender.check(R.id.gender_female);
                break;
            case 2 :

                toggleProperty_HousemateGender.check(R.id.gender_male);
                break;

            case 0 :

                toggleProperty_HousemateGender.check(R.id.gender_mixed);
                break;

            // Any code outside 0 to 2 shows as mixed, and the radio listener then stores 0 in its
            // place.
            default:
                toggleProperty_HousemateGender.check(R.id.gender_mixed);
        }

        //--------------------------- mate occupation (radio group)
        switch (myRoomToRent.getMate_occupation())
        {
            case 0 :

                toggleProperty_HousemateOccupation.check(R.id.occ_any);
                break;
            case 1 :

                toggleProperty_HousemateOccupation.check(R.id.occ_student);
                break;

            case 2 :

                toggleProperty_HousemateOccupation.check(R.id.occ_prof);
                break;

            default:
                toggleProperty_HousemateOccupation.check(R.id.occ_any);
        }


        //--------------------------- mate sex orientation (radio group)
        switch (myRoomToRent.getMate_orientation())
        {
            case 0 :

                toggleProperty_HousemateSexOrientation.check(R.id.sex_orient_undisclosed);
                break;
            case 1 :

                toggleProperty_HousemateSexOrientation.check(R.id.sex_orient_yes);
                break;

            case 2 :

                toggleProperty_HousemateSexOrientation.check(R.id.sex_orient_no);
                break;

            default:
                toggleProperty_HousemateSexOrientation.check(R.id.sex_orient_undisclosed);
        }


        //---------------------------- mate language (spinner)

        int lpos = 0;
        // Finds the spinner position whose id equals the stored language id. With ids {3, 7, 9}
        // and stored id 9, lpos becomes 2. If no id matches, lpos stays 0. The loop does not stop
        // early, so a duplicated id resolves to its last position.
        for (int x = 0; x < langPosArray.length; x++)
        {
            if (langPosArray[x] == myRoomToRent.getMate_language_id())
            {
                //Affirm index at which matching list id was found
                lpos = x;
            }
        }

        // When this moves the selection, onItemSelected stores langPosArray[lpos]. With no match
        // that becomes the first language's id, not the stored one.
        spinnerLanguageInShare.setSelection(lpos, true);


        //------------------------ Mate's Nationality
        int npos = 0;
        for (int y = 0; y < nationPosArray.length; y++)
        {
            if (nationPosArray[y] == myRoomToRent.getMate_nationality_id())
            {
                //Affirm index at which matching list id was found
                npos = y;
            }
        }

        // Same lookup as for languages; when no id matches, position 0 is selected and its id
        // takes effect once onItemSelected runs.
        spinnerNationality.setSelection(npos, true);


        //--------------------------- Age Range

        //Before initing check all values and fill with defaults if needed.
        if (myRoomToRent.getMate_min_age() == 0)
        {
            // A zero age counts as unset, so a new advert starts with the 18 to 80 preset, the
            // same values the housemate reset uses.
            myRoomToRent.setMate_min_age(18); //New User start with either of these presets
        }

        if (myRoomToRent.getMate_max_age() == 0)
        {
            myRoomToRent.setMate_max_age(80);
        }



        // The label texts are set directly here as well as in the range listener.
        rangebarRoomCurrMateAge.setRangePinsByValue(myRoomToRent.getMate_min_age(), myRoomToRent.getMate_max_age()); //Get values from current object
        tvAgeMin.setText("Age Min: " + myRoomToRent.getMate_min_age());
        tvAgeMax.setText("Age Max: " + myRoomToRent.getMate_max_age());



    }

    /**
     * Hands the edited model back to the activity and keeps the returned object as the fragment's
     * model.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Put changed values from current view into activity object

        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }


    /**
     * Repeats the hand-back done in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        //Put changed values from current view into activity object

        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    //Setup adapters and listeners for the language and nationality Spinners
    private void configureSpinners() {

        //Prepare the adapter (with a specific style for dropdown)
        ArrayAdapter<String> langListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languagesArray);

        // The closed spinner uses the simple item layout, while its open list uses the dropdown
        // item layout.
        langListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Connect spinner with adapter to show content
        spinnerLanguageInShare.setAdapter(langListAdapter);

        //Assign listener to react to actions on the spinner
        spinnerLanguageInShare.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The position indexes langPosArray, so the stored value is a Language id, not a list
            // index.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Map current position at spinner to ID of Language object
                myRoomToRent.setMate_language_id(langPosArray[position]);


            }

            // Id 0 is stored when the spinner reports no selection.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do something default if nothing is selected
                myRoomToRent.setMate_language_id(0);
            }
        });


        //Prepare the adapter (with a specific style for dropdown)
        ArrayAdapter<String> nationListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nationalitiesArray);

        nationListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Connect spinner with adapter to show content
        spinnerNationality.setAdapter(nationListAdapter);

        //Assign listener to react to actions on the spinner
        spinnerNationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The position indexes nationPosArray, so the stored value is a Nationality id.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Map current position at spinner to ID of Nationality object
                myRoomToRent.setMate_nationality_id(nationPosArray[position]);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do something default if nothing is selected
                myRoomToRent.setMate_nationality_id(0);
                // Checking the box runs its own listener, which also resets the spinner to
                // position 0 and disables it.
                checkBoxIsMatesNationMixed.setChecked(true); //If user did not pick anything, then tags should be indicating that it is mixed
            }
        });


    }

    /**
     * The cast holds because only CheckBoxes register this listener. Each branch writes 1 for
     * checked and 0 for unchecked into the flag that matches the sender.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        CheckBox viewCb = (CheckBox) buttonView;

        if (viewCb == checkBoxIsHousemateExist)
        {
            if (isChecked) {

                // Showing the rows does not restore values; the model keeps whatever the widgets
                // hold until the user changes them.
                myRoomToRent.setIs_currenthousemate_exist(1);

                containerCurrentHousemateComponents.setVisibility(View.VISIBLE);

            }else{

                // Unchecking hides the detail rows and returns the housemate fields to their start
                // values. The nationality id, language id, mixed-nationality flag and
                // orientation-visible flag keep their current values.
                myRoomToRent.setIs_currenthousemate_exist(0);
                containerCurrentHousemateComponents.setVisibility(View.GONE);


                // Clear everything related to mate that was previously submitted by user
                myRoomToRent.setMate_gender(0);
                // The reset values match the widget defaults in onResume: code 0 for gender,
                // occupation and orientation, and ages 18 and 80.
                myRoomToRent.setMate_occupation(0);
                myRoomToRent.setMate_min_age(18);
                myRoomToRent.setMate_max_age(80);
                myRoomToRent.setMate_orientation(0);
                myRoomToRent.setMate_misc_vegeterian_preffered(0);
                myRoomToRent.setMate_children_in_house(0);
                myRoomToRent.setMate_is_couple_welcome(0);
                myRoomToRent.setMate_pets(0);

                // Bring the widgets in line with the cleared values
                toggleProperty_HousemateGender.check(R.id.gender_mixed);
                // The widgets are brought back to the reset values so the hidden rows match the
                // model. Their listeners fire and write the same zeros back.
                toggleProperty_HousemateOccupation.check(R.id.occ_any);
                toggleProperty_HousemateSexOrientation.check(R.id.sex_orient_undisclosed);
                checkBoxIsVegetarianHouse.setChecked(false);
                checkBoxChildrenInHouse.setChecked(false);
                checkBoxIsHousemateFamily.setChecked(false);
                checkBoxIsMatesHavePets.setChecked(false);
                rangebarRoomCurrMateAge.setRangePinsByValue(myRoomToRent.getMate_min_age(), myRoomToRent.getMate_max_age());
                tvAgeMin.setText("Age Min: " + myRoomToRent.getMate_min_age());
                tvAgeMax.setText("Age Max: " + myRoomToRent.getMate_max_age());

            }
        }else if(viewCb == checkBoxIsVegetarianHouse)
        {
            if (isChecked){
                myRoomToRent.setMate_misc_vegeterian_preffered(1);
            }else{
                myRoomToRent.setMate_misc_vegeterian_preffered(0);
            }
        }else if(viewCb == checkBoxChildrenInHouse)
        {
            if (isChecked){
                myRoomToRent.setMate_children_in_house(1);
            }else{
                myRoomToRent.setMate_children_in_house(0);
            }
        }else if(viewCb == checkBoxIsHousemateFamily)
        {
            if (isChecked){
                myRoomToRent.setMate_is_couple_welcome(1);
            }else{
                myRoomToRent.setMate_is_couple_welcome(0);
            }
        }else if(viewCb == checkBoxIsMatesHavePets)
        {
            if (isChecked){
                myRoomToRent.setMate_pets(1);
            }else{
                myRoomToRent.setMate_pets(0);
            }
        }else if(viewCb == checkBoxIsMatesNationMixed)
        {
            if (isChecked){
                //If this is checked, then user is probably not considering oher people's nationality

                //Make sure that other values don't affect decisions
                myRoomToRent.setMate_is_nationality_mixed(1);
                // Mixed nationality clears the chosen nationality and locks the spinner at
                // position 0. setSelection may then fire onItemSelected, which stores the first
                // entry's id in place of the 0.
                myRoomToRent.setMate_nationality_id(0);
                spinnerNationality.setSelection(0,true);
                spinnerNationality.setEnabled(false);
            }else{
                // Unchecking only re-enables the spinner; the nationality id stays as it is until
                // a new selection is made.
                myRoomToRent.setMate_is_nationality_mixed(0);
                spinnerNationality.setEnabled(true);

            }
        }else if(viewCb == checkBoxIsMatesSexOrientVisible)
        {
            if (isChecked){
                myRoomToRent.setMate_is_orientation_inlcuded(1);
            }else{
                myRoomToRent.setMate_is_orientation_inlcuded(0);
            }
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // 0, 1, 2 codes for gender, Radio Buttons
        if(group == toggleProperty_HousemateGender)
        {
            // The ids map to the codes onResume reads back: female 1, male 2, mixed 0, and any
            // other id also 0.
            switch (checkedId)
            {
                case R.id.gender_female:
                    myRoomToRent.setMate_gender(1);
                    break;
                case R.id.gender_male:
                    myRoomToRent.setMate_gender(2);
                    break;

                case R.id.gender_mixed :
                    myRoomToRent.setMate_gender(0);
                    break;


                default:
                    myRoomToRent.setMate_gender(0);
            }

        }else if (group == toggleProperty_HousemateOccupation)
        {
            // 0, 1, 2 codes for Occupation Okay, Radio Button
            switch (checkedId)
            {
                case R.id.occ_any:
                    myRoomToRent.setMate_occupation(0);
                    break;
                case R.id.occ_prof:
                    myRoomToRent.setMate_occupation(2);
                    break;

                case R.id.occ_student :
                    myRoomToRent.setMate_occupation(1);
                    break;

                default:
                    myRoomToRent.setMate_occupation(0);
            }


        }else if (group == toggleProperty_HousemateSexOrientation)
        {
            // 0, 1, 2 for sex orient, Okay, Radio Buttons
            switch (checkedId)
            {
                // Orientation codes are 0 for undisclosed, 1 for the yes button and 2 for the no
                // button; any other id stores 0.
                case R.id.sex_orient_no:
                    myRoomToRent.setMate_orientation(2);
                    break;

                case R.id.sex_orient_undisclosed :
                    myRoomToRent.setMate_orientation(0);
                    break;
                case R.id.sex_orient_yes:
                    myRoomToRent.setMate_orientation(1);
                    break;


                default:
                    myRoomToRent.setMate_orientation(0);
            }
        }
    }

    /**
     * Next asks the activity for form position 6 and Prev for position 4; the model is handed back
     * in onPause as this fragment leaves.
     */
    @Override
    public void onClick(View v) {

        if (v == imageButtonNext)
        {
            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(6);
        }else if(v == imageButtonPrev)
        {
            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(4);
        }

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {


        // Both items come from the activity's menu and are hidden on this step, which relies on
        // setHasOptionsMenu(true) in onCreateView so that this method runs.
        MenuItem postMenuItem = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem editMenuItem = menu.findItem(R.id.menu_item_update_existing_r2r);

        //Hide the post and update menu items in this view
        postMenuItem.setVisible(false);
        editMenuItem.setVisible(false);
    }
}
