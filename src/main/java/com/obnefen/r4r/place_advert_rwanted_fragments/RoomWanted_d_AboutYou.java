/*
 * Edits the "about you" part of a room-wanted advert held by the hosting PlaceAdvert_RoomWanted
 * activity. onCreateView builds the form and attaches listeners, and each text, checkbox,
 * radio-group and spinner listener writes its value straight into the shared RoomSeeker object.
 * onActivityCreated and onResume fetch that object from the activity, and onResume then copies its
 * fields back into the widgets. onPause and onStop hand the object back to the activity, and the
 * arrow buttons ask the activity to show another step. The language and nationality spinners turn
 * positions into ids through arrays built from the local cache.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.Language;
import com.obnefen.r4r.models.Nationality;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.RoomSeeker;

import java.util.ArrayList;

public class RoomWanted_d_AboutYou extends Fragment implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Advert being built, shared with the host activity; every listener below dereferences it, so
     * it must be set in onActivityCreated or onResume before any widget event fires.
     */
    private RoomSeeker myRoomSeeker;
    private EditText etMeInterests;
    private EditText etMeDescribe;
    private EditText etMeFirstname;
    private EditText etMeLastname;
    private EditText etMeMobile;
    private CheckBox checkboxMeIsHousingBenefit;
    private CheckBox checkBoxIsMatesSexOrientVisible;
    private CheckBox checkBoxMeSmoke;
    private CheckBox checkBoxMeHavePets;
    private CheckBox checkBoxMeVegetarian;
    private CheckBox checkboxShowLastname;
    private CheckBox checkboxShowMobile;
    private RadioGroup toggleMeOccupation;
    private RadioGroup toggleMeSexOrient;
    private Button imageButtonPrev;
    private Button imageButtonNext;


    private Spinner spinnerMeAge;
    private Spinner spinnerMePreferredLang;
    private Spinner spinnerMeNationality;
    /**
     * Spinner labels; index i here and index i in the matching id array below describe the same
     * cached entry.
     */
    private String[] languagesArray;
    private String[] nationalitiesArray;
    /**
     * Ids matching the label arrays by index, used to turn a spinner position into an id and an id
     * back into a position.
     */
    private int[] langPosArray;
    private int[] nationPosArray;

    private ArrayList<Language> languagesList = new ArrayList<>();
    private ArrayList<Nationality> nationalitiesList = new ArrayList<>();

    /**
     * Cached user profile, used in onResume to fill first name and mobile when the advert has
     * none; it may be null.
     */
    private Profile myProfile;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.roomwanted_d_about_you, container, false);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        myProfile = AppLocalCache.getProfile(getContext());

        etMeInterests=v.findViewById(R.id.etMeInterests);
        // The listener reads the field rather than the Editable, and trims it, so "  Bob " is
        // stored as "Bob"; it also fires on the setText calls in onResume.
        etMeInterests.addTextChangedListener(new TextChangedListener<EditText>(etMeInterests) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomSeeker.setMe_interests(etMeInterests.getText().toString().trim());
            }
        });

        etMeDescribe=v.findViewById(R.id.etMeDescribe);
        etMeDescribe.addTextChangedListener(new TextChangedListener<EditText>(etMeDescribe) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomSeeker.setMe_describe(etMeDescribe.getText().toString().trim());
            }
        });

        etMeFirstname=v.findViewById(R.id.etMeFirstname);
        etMeFirstname.addTextChangedListener(new TextChangedListener<EditText>(etMeFirstname) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomSeeker.setMe_firstname(etMeFirstname.getText().toString().trim());
            }
        });
        etMeLastname=v.findViewById(R.id.etMeLastname);
        etMeLastname.addTextChangedListener(new TextChangedListener<EditText>(etMeLastname) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomSeeker.setMe_lastname(etMeLastname.getText().toString().trim());
            }
        });
        etMeMobile=v.findViewById(R.id.etMeMobile);
        etMeMobile.addTextChangedListener(new TextChangedListener<EditText>(etMeMobile) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomSeeker.setMe_phone(etMeMobile.getText().toString().trim());
            }
        });

        spinnerMeAge = v.findViewById(R.id.spinnerMeAge);
        spinnerMePreferredLang = v.findViewById(R.id.spinnerMePreferredLang);
        spinnerMeNationality = v.findViewById(R.id.spinnerMeNationality);

        // Flattens the cached languages into parallel arrays, e.g. [(English,5),(French,9)] gives
        // labels ["English","French"] and ids [5,9], so picking position 1 stores id 9.
        languagesList=AppLocalCache.getLanguageList(getContext());
        languagesArray = new String[languagesList.size()];
        langPosArray = new int[languagesList.size()];
        int pos=0;
        for(Language l : languagesList){
            languagesArray[pos] = l.getName();
            langPosArray[pos] = l.getId();
            pos++;
        }

        nationalitiesList=AppLocalCache.getNationalityList(getContext());
        Log.i("NationList",nationalitiesList.toString());
        // Same flattening for nationalities; pos is reset to 0 above so filling starts at index 0.
        nationalitiesArray = new String[nationalitiesList.size()];
        nationPosArray = new int[nationalitiesList.size()];
        pos=0;
        for(Nationality n : nationalitiesList){
            nationalitiesArray[pos] = n.getName();
            nationPosArray[pos] = n.getId();
            pos++;
        }

        // Must run after both label arrays are built, because the spinner adapters are created
        // from them.
        configureSpinners();

        // All checkboxes share this fragment as listener; onCheckedChanged tells them apart by
        // object identity.
        checkboxMeIsHousingBenefit = v.findViewById(R.id.checkboxMeIsHousingBenefit);
        checkboxMeIsHousingBenefit.setOnCheckedChangeListener(this);

        checkBoxIsMatesSexOrientVisible=v.findViewById(R.id.checkBoxIsMatesSexOrientVisible);
        checkBoxIsMatesSexOrientVisible.setOnCheckedChangeListener(this);
        checkBoxMeSmoke = v.findViewById(R.id.checkBoxMeSmoke);
        checkBoxMeSmoke.setOnCheckedChangeListener(this);
        checkBoxMeHavePets = v.findViewById(R.id.checkBoxMeHavePets);
        checkBoxMeHavePets.setOnCheckedChangeListener(this);
        checkBoxMeVegetarian = v.findViewById(R.id.checkBoxMeVegetarian);
        checkBoxMeVegetarian.setOnCheckedChangeListener(this);
        checkboxShowLastname = v.findViewById(R.id.checkboxShowLastname);
        checkboxShowLastname.setOnCheckedChangeListener(this);
        checkboxShowMobile=v.findViewById(R.id.checkboxShowMobile);
        checkboxShowMobile.setOnCheckedChangeListener(this);

        // Both radio groups also use this fragment as listener and are told apart by identity in
        // the RadioGroup callback.
        toggleMeOccupation = v.findViewById(R.id.toggleMeOccupation);
        toggleMeOccupation.setOnCheckedChangeListener(this);

        toggleMeSexOrient = v.findViewById(R.id.toggleMeSexOrient);
        toggleMeSexOrient.setOnCheckedChangeListener(this);


        imageButtonPrev=(Button) v.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        imageButtonNext=(Button) v.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);

        return v;
    }

    /**
     * Gives each spinner an adapter and a selection listener that writes the chosen value into the
     * advert; the dynamic adapters wrap the arrays built in onCreateView.
     */
    private void configureSpinners(){

        // Age choices come from a resource array whose position p stands for age p+18, the same
        // offset onResume uses in reverse.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.age_select,android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerMeAge.setAdapter(adapter);

        spinnerMeAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores age 18 and position 7 stores age 25.
                myRoomSeeker.setMe_age(position+18);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 0 marks "no age" when the selection is cleared.
                myRoomSeeker.setMe_age(0);
            }
        });

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter dynadapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, languagesArray);
        // Specify the layout to use when the list of choices appears
        dynadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerMePreferredLang.setAdapter(dynadapter);

        spinnerMePreferredLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is mapped through the id array, so the stored value is the language id,
                // not the list index.
                myRoomSeeker.setMe_language_id(langPosArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                myRoomSeeker.setMe_language_id(0);
            }
        });

        // Built like the language spinner: the position is mapped through nationPosArray to a
        // nationality id, and 0 is stored when nothing is selected.
        ArrayAdapter nadapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, nationalitiesArray);
        nadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMeNationality.setAdapter(nadapter);
        spinnerMeNationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myRoomSeeker.setMe_nationality_id(nationPosArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                myRoomSeeker.setMe_nationality_id(0);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle b){
        super.onActivityCreated(b);

        // The cast means this fragment only works inside PlaceAdvert_RoomWanted; any other host
        // throws ClassCastException.
        myRoomSeeker=((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();

    }

    @Override
    public void onResume() {

        super.onResume();
        AppLocalCache.hideKeyboardFrom(((PlaceAdvert_RoomWanted) getActivity()));
        // Fetched again on each resume so the widgets show the activity's current copy, including
        // changes handed back by other steps.
        myRoomSeeker=((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();

        // 0-Other,1-Stu,2-Prof
        switch(myRoomSeeker.getMe_occupation_id()){
            case 1:
                toggleMeOccupation.check(R.id.rw_occ_student);
                break;
            case 2:
                toggleMeOccupation.check(R.id.rw_occ_prof);
                break;
            case 0:
            default:
                // Any id other than 1 or 2 shows Other; if that changes the checked button, the
                // radio listener then stores 0.
                toggleMeOccupation.check(R.id.rw_occ_other);
                break;
        }

        // Only 1 selects "yes"; every other value shows "undisclosed".
        switch(myRoomSeeker.getMe_sex_orientation_id()){
            case 1:
                toggleMeSexOrient.check(R.id.sex_orient_yes);
                break;
            case 0:
                toggleMeSexOrient.check(R.id.sex_orient_undisclosed);
                break;
            default:
                toggleMeSexOrient.check(R.id.sex_orient_undisclosed);
                break;
        }

        // Any nonzero flag counts as checked; if setChecked changes the state, the checkbox
        // listener writes it back as exactly 1 or 0.
        if (myRoomSeeker.getMe_is_housing_benefit()==0) {
            checkboxMeIsHousingBenefit.setChecked(false);
        }else{
            checkboxMeIsHousingBenefit.setChecked(true);
        }
        if (myRoomSeeker.getMe_show_orientation()==0) {
            checkBoxIsMatesSexOrientVisible.setChecked(false);
        }else{
            checkBoxIsMatesSexOrientVisible.setChecked(true);
        }
        if (myRoomSeeker.getMe_is_smoke()==0) {
            checkBoxMeSmoke.setChecked(false);
        }else{
            checkBoxMeSmoke.setChecked(true);
        }
        if (myRoomSeeker.getMe_is_pets()==0) {
            checkBoxMeHavePets.setChecked(false);
        }else{
            checkBoxMeHavePets.setChecked(true);
        }
        if (myRoomSeeker.getMe_is_vegeterian()==0) {
            checkBoxMeVegetarian.setChecked(false);
        }else{
            checkBoxMeVegetarian.setChecked(true);
        }
        if (myRoomSeeker.getMe_is_show_lastname()==0) {
            checkboxShowLastname.setChecked(false);
        }else{
            checkboxShowLastname.setChecked(true);
        }
        if (myRoomSeeker.getMe_is_show_phone()==0) {
            checkboxShowMobile.setChecked(false);
        }else{
            checkboxShowMobile.setChecked(true);
        }

        // Reverses the age offset: age 25 selects position 7.
        spinnerMeAge.setSelection(myRoomSeeker.getMe_age()-18,true);

        // Linear search for the stored id; with no match the first entry is shown, and with
        // duplicate ids the last match wins; a changed selection fires the listener, which stores
        // that entry's id.
        int pos=0;
        for(int i=0;i<langPosArray.length;i++){
            if(langPosArray[i]==myRoomSeeker.getMe_language_id())pos=i;
        }
        spinnerMePreferredLang.setSelection(pos,true);

        pos=0;
        for(int i=0;i<nationPosArray.length;i++){
            if(nationPosArray[i]==myRoomSeeker.getMe_nationality_id())pos=i;
        }
        spinnerMeNationality.setSelection(pos,true);

        // setText fires the text listeners, so these values are trimmed and written back into the
        // advert.
        etMeInterests.setText(myRoomSeeker.getMe_interests());
        etMeDescribe.setText(myRoomSeeker.getMe_describe());

        etMeFirstname.setText(myRoomSeeker.getMe_firstname());
        etMeLastname.setText(myRoomSeeker.getMe_lastname());
        etMeMobile.setText(myRoomSeeker.getMe_phone());

        // The field now holds the advert's first name; if that is empty, the profile name, or ""
        // when it is null, is used and the text listener copies it into the advert.
        if (etMeFirstname.length() > 0){
            etMeFirstname.setText(myRoomSeeker.getMe_firstname());
        } else {
            if (myProfile != null) {
              etMeFirstname.setText(myProfile.getName() != null ? myProfile.getName() : "");
            }
        }
        // Same fallback for the mobile number, taken from the profile phone.
        if (etMeMobile.length() > 0){
            etMeMobile.setText(myRoomSeeker.getMe_phone());
        } else {
            if (myProfile != null) {
              etMeMobile.setText(myProfile.getPhone() != null ? myProfile.getPhone() : "");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity returns the object it keeps, which replaces the local reference; onStop
        // repeats the same hand-back.
        myRoomSeeker=((PlaceAdvert_RoomWanted)getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onStop() {
        super.onStop();
        myRoomSeeker=((PlaceAdvert_RoomWanted)getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity; position 2 is the previous step and position 4 the next
        // in the host's order.
        if( v==imageButtonPrev ){
            //Show fragment previous
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(2);

        }else if( v==imageButtonNext ){
            //Show fragment next
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(4);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only checkboxes register this listener, so the cast holds; each box matches one branch
        // of the three if-chains and stores its state as 1 or 0.
        CheckBox s = (CheckBox) buttonView;
        if(s == checkboxMeIsHousingBenefit){
            if (isChecked) {
                myRoomSeeker.setMe_is_housing_benefit(1);
            }else{
                myRoomSeeker.setMe_is_housing_benefit(0);
            }
        }else if(s == checkBoxIsMatesSexOrientVisible){
            if (isChecked) {
                myRoomSeeker.setMe_show_orientation(1);
            }else{
                myRoomSeeker.setMe_show_orientation(0);
            }
        }

        if(s == checkBoxMeSmoke){
            if (isChecked) {
                myRoomSeeker.setMe_is_smoke(1);
            }else{
                myRoomSeeker.setMe_is_smoke(0);
            }
        }else if(s == checkBoxMeHavePets){
            if (isChecked) {
                myRoomSeeker.setMe_is_pets(1);
            }else{
                myRoomSeeker.setMe_is_pets(0);
            }
        }else if(s == checkBoxMeVegetarian){
            if (isChecked) {
                myRoomSeeker.setMe_is_vegeterian(1);
            }else{
                myRoomSeeker.setMe_is_vegeterian(0);
            }
        }

        if(s == checkboxShowLastname){
            if (isChecked) {
                myRoomSeeker.setMe_is_show_lastname(1);
            }else{
                myRoomSeeker.setMe_is_show_lastname(0);
            }
        }else if(s == checkboxShowMobile){
            if (isChecked) {
                myRoomSeeker.setMe_is_show_phone(1);
            }else{
                myRoomSeeker.setMe_is_show_phone(0);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Unknown button ids fall through to the default and store 0, the same as "other" or
        // "undisclosed".
        if(group==toggleMeOccupation) {
            switch (checkedId) {
                case R.id.rw_occ_prof:
                    myRoomSeeker.setMe_occupation_id(2);//prof
                    break;
                case R.id.rw_occ_student:
                    myRoomSeeker.setMe_occupation_id(1);//stud
                    break;
                case R.id.rw_occ_other:
                default:
                    myRoomSeeker.setMe_occupation_id(0);//other
                    break;
            }
        }else if (group == toggleMeSexOrient ) {
            switch (checkedId) {

                case R.id.sex_orient_yes:
                    myRoomSeeker.setMe_sex_orientation_id(1);
                    break;
                case R.id.sex_orient_undisclosed:
                    myRoomSeeker.setMe_sex_orientation_id(0);
                    break;
                default:
                    myRoomSeeker.setMe_sex_orientation_id(0);
                    break;
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the post and update actions on this step; both items must exist in the menu,
        // because findItem returns null for a missing id and setVisible would then throw.
        MenuItem item = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem item2 = menu.findItem(R.id.menu_item_update_existing_r2r);
        item.setVisible(false);
        item2.setVisible(false);
    }

}
