/*
 * Edits a room-for-rent search filter held in one Advert_R2R_FilterParams object, loaded from
 * AppLocalCache in onCreate or created fresh when the cache has none. Each time the screen
 * resumes, onResumeActions copies that object's values into the range bars, checkboxes and radio
 * groups. Every widget listener writes the user's change straight back into the same object, using
 * fixed integer codes that onResumeActions must read back the same way. Applying, from the search
 * button or after picking a saved filter, saves the object, raises a "filterUpdated" preference
 * flag and closes the screen. Clear saves the defaults but keeps the screen open.
 */
package com.obnefen.r4r;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appyvet.materialrangebar.RangeBar;
import com.google.gson.Gson;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.saved_filters.SavedFiltersList;

/**
 * The activity is its own listener for clicks, checkbox changes and radio-group changes. Each
 * callback tells its sources apart by comparing the view reference with the fields below.
 */
public class RoomToRentFilterActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
    /**
     * The live filter state. Every listener changes this one instance and onResumeActions reads
     * it, so it must be non-null before either runs. onActivityResult copies values into it
     * instead of replacing it.
     */
    private Advert_R2R_FilterParams advertR2RFilterParams;
    /**
     * One radio group per single-choice filter. onCheckedChanged(RadioGroup, int) turns the
     * selected button id into an integer code in the params, and onResumeActions turns the code
     * back into a button.
     */
    private RadioGroup toggleAdvertFrom, toggleAvailability_period, togglePropertyType, toggleRoomType, toggleGender, toggleOccupation, togglePaymentPeriodType;
    /**
     * Layouts used as buttons: the first applies the filter and closes the screen, the second
     * opens the saved-filters list.
     */
    private LinearLayout buttonContainerForSearch, buttonShowSavedFilters;
    /**
     * Each checkbox stands for one 0/1 flag in the params: 1 when ticked, 0 when not.
     */
    private CheckBox checkBoxAllBillsIncluded, checkBoxRoomEnsuite, checkboxRoomFurnished, checkBoxSharedLivingRoom, checkBoxAmenityPetsAllowed, checkBoxAmenityTV,
            checkBoxAmenityConcierge, checkBoxAmenityCleaner, checkBoxAmenityParking, checkBoxAmenityShortTermOk, checkBoxAmenityDisabledAccess, checkBoxAmenityGarden,
            checkBoxAmenityBalcony, checkBoxAmenityWifi, checkBoxAmenitySmoking, checkBoxAmenityAirConditioning, checkboxIsLiveLanlord, checkboxCommonLang,
            checkboxVegetarian, checkboxLGBT, checkboxFamily, checkboxChildrenInHouse;
    /**
     * Room-type section; it is shown only while the property-type code is 1 (shared property).
     */
    private LinearLayout linearLayoutComponentRoomType;
    /**
     * Labels that echo the current range-bar values, cost with a " GBP" suffix and age with an
     * "Age" prefix.
     */
    private TextView tvRoomCostMin, tvRoomCostMax, tvAgeMin, tvAgeMax;
    private RangeBar rangebarRoomCost, rangebarRoomCurrMateAge;


    private Menu menu;

    /**
     * Request code that pairs startActivityForResult in onClick with onActivityResult; results
     * under any other code are ignored.
     */
    public static final int LAUNCH_SAVED_FILTERS_ACTIVITY = 8778;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_rooms_to_rent);
        // Set Custom Toolbar as app bar for activity
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        //Show Up Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Filter Room For Rent");
        }

        // Starts from the last saved filter if the cache returns one, otherwise from a new object
        // with its own defaults. This runs before any listener is attached, so no callback can see
        // a null field.
        if(AppLocalCache.getSavedFilterParams(getApplicationContext()) != null){
            this.advertR2RFilterParams = AppLocalCache.getSavedFilterParams(getApplicationContext());
        } else {
            this.advertR2RFilterParams = new Advert_R2R_FilterParams();
        }

        // Each radio group reports to this activity. check() calls made later in onResumeActions
        // also reach the listener whenever they change the selection.
        this.toggleAdvertFrom = (RadioGroup) findViewById(R.id.toggleAdvertFrom);
        this.toggleAdvertFrom.setOnCheckedChangeListener(this);

        this.toggleAvailability_period = (RadioGroup) findViewById(R.id.toggleAvailability_period);
        this.toggleAvailability_period.setOnCheckedChangeListener(this);

        this.togglePropertyType = (RadioGroup) findViewById(R.id.togglePropertyType);
        this.togglePropertyType.setOnCheckedChangeListener(this);

        this.toggleRoomType = (RadioGroup) findViewById(R.id.toggleRoomType);
        this.toggleRoomType.setOnCheckedChangeListener(this);

        this.toggleGender = (RadioGroup) findViewById(R.id.toggleGender);
        this.toggleGender.setOnCheckedChangeListener(this);

        this.toggleOccupation = (RadioGroup) findViewById(R.id.toggleOccupation);
        this.toggleOccupation.setOnCheckedChangeListener(this);

        this.togglePaymentPeriodType = (RadioGroup) findViewById(R.id.togglePaymentPeriodType);
        this.togglePaymentPeriodType.setOnCheckedChangeListener(this);

        // The search container acts as the apply button; onClick recognises it by reference.
        this.buttonContainerForSearch = (LinearLayout) findViewById(R.id.buttonGetFilteredData);
        this.buttonContainerForSearch.setOnClickListener(this);

        this.buttonShowSavedFilters = (LinearLayout) findViewById(R.id.buttonShowSavedFilters);
        this.buttonShowSavedFilters.setOnClickListener(this);

        this.linearLayoutComponentRoomType = (LinearLayout) findViewById(R.id.linearLayoutComponentRoomType);
        // Hidden at first; onResumeActions or the property-type listener shows it when the code is
        // 1.
        this.linearLayoutComponentRoomType.setVisibility(View.GONE);

        // All checkboxes share the one CompoundButton listener, and setChecked calls in
        // onResumeActions reach it too whenever a box changes state.
        this.checkBoxAllBillsIncluded = (CheckBox) findViewById(R.id.checkboxAllBillIncluded);
        this.checkBoxAllBillsIncluded.setOnCheckedChangeListener(this);

        this.checkBoxRoomEnsuite = (CheckBox) findViewById(R.id.checkBoxRoomEnsuite);
        this.checkBoxRoomEnsuite.setOnCheckedChangeListener(this);

        this.checkboxRoomFurnished = (CheckBox) findViewById(R.id.checkboxRoomFurnished);
        this.checkboxRoomFurnished.setOnCheckedChangeListener(this);

        this.checkBoxSharedLivingRoom = (CheckBox) findViewById(R.id.checkBoxAmenitySharedLivingRoom);
        this.checkBoxSharedLivingRoom.setOnCheckedChangeListener(this);

        this.checkBoxAmenityPetsAllowed = (CheckBox) findViewById(R.id.checkBoxAmenityPetsAllowed);
        this.checkBoxAmenityPetsAllowed.setOnCheckedChangeListener(this);

        this.checkBoxAmenityTV = (CheckBox) findViewById(R.id.checkBoxAmenityTV);
        this.checkBoxAmenityTV.setOnCheckedChangeListener(this);

        this.checkBoxAmenityConcierge = (CheckBox) findViewById(R.id.checkBoxAmenityConcierge);
        this.checkBoxAmenityConcierge.setOnCheckedChangeListener(this);

        this.checkBoxAmenityCleaner = (CheckBox) findViewById(R.id.checkBoxAmenityCleaner);
        this.checkBoxAmenityCleaner.setOnCheckedChangeListener(this);

        this.checkBoxAmenityParking = (CheckBox) findViewById(R.id.checkBoxAmenityParking);
        this.checkBoxAmenityParking.setOnCheckedChangeListener(this);

        this.checkBoxAmenityShortTermOk = (CheckBox) findViewById(R.id.checkBoxAmenityShortTermOk);
        this.checkBoxAmenityShortTermOk.setOnCheckedChangeListener(this);

        this.checkBoxAmenityDisabledAccess = (CheckBox) findViewById(R.id.checkBoxAmenityDisabledAccess);
        this.checkBoxAmenityDisabledAccess.setOnCheckedChangeListener(this);

        this.checkBoxAmenityGarden = (CheckBox) findViewById(R.id.checkBoxAmenityGarden);
        this.checkBoxAmenityGarden.setOnCheckedChangeListener(this);

        this.checkBoxAmenityBalcony = (CheckBox) findViewById(R.id.checkBoxAmenityBalcony);
        this.checkBoxAmenityBalcony.setOnCheckedChangeListener(this);

        this.checkBoxAmenityWifi = (CheckBox) findViewById(R.id.checkBoxAmenityWifi);
        this.checkBoxAmenityWifi.setOnCheckedChangeListener(this);

        this.checkBoxAmenitySmoking = (CheckBox) findViewById(R.id.checkBoxAmenitySmoking);
        this.checkBoxAmenitySmoking.setOnCheckedChangeListener(this);

        this.checkBoxAmenityAirConditioning = (CheckBox) findViewById(R.id.checkBoxAmenityAirConditioning);
        this.checkBoxAmenityAirConditioning.setOnCheckedChangeListener(this);

        this.checkboxIsLiveLanlord = (CheckBox) findViewById(R.id.checkboxIsLiveLanlord);
        this.checkboxIsLiveLanlord.setOnCheckedChangeListener(this);

        this.checkboxCommonLang = (CheckBox) findViewById(R.id.checkboxCommonLang);
        this.checkboxCommonLang.setOnCheckedChangeListener(this);

        this.checkboxVegetarian = (CheckBox) findViewById(R.id.checkboxVegetarian);
        this.checkboxVegetarian.setOnCheckedChangeListener(this);

        this.checkboxLGBT = (CheckBox) findViewById(R.id.checkboxLGBT);
        this.checkboxLGBT.setOnCheckedChangeListener(this);

        this.checkboxFamily = (CheckBox) findViewById(R.id.checkboxFamily);
        this.checkboxFamily.setOnCheckedChangeListener(this);

        this.checkboxChildrenInHouse = (CheckBox) findViewById(R.id.checkboxChildrenInHouse);
        this.checkboxChildrenInHouse.setOnCheckedChangeListener(this);

        this.tvRoomCostMin = (TextView) findViewById(R.id.tvRoomCostMin);
        this.tvRoomCostMax = (TextView) findViewById(R.id.tvRoomCostMax);

        this.tvAgeMin = (TextView) findViewById(R.id.tvAgeMin);
        this.tvAgeMax = (TextView) findViewById(R.id.tvAgeMax);

        // Room-cost range. Each pin move parses both pin strings to ints, stores them as the
        // minimum and maximum cost, then refreshes the labels. For example, pins at 400 and 900
        // store 400 and 900 and show "Min: 400 GBP" and "Max: 900 GBP".
        this. rangebarRoomCost = (RangeBar) findViewById(R.id.rangerBarRoomCost);
        this. rangebarRoomCost.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Params change on every pin move, not on touch end. The object therefore holds
                // the latest range even if the user applies or leaves right after dragging.
                advertR2RFilterParams.setFilteredRoomCostMin(Integer.parseInt(leftPinValue));
                advertR2RFilterParams.setFilteredRoomCostMax(Integer.parseInt(rightPinValue));
                tvRoomCostMin.setText("Min: " + leftPinValue + " GBP");
                tvRoomCostMax.setText("Max: " + rightPinValue + " GBP");
            }

            // Both touch callbacks are left empty because storing happens only in
            // onRangeChangeListener.
            @Override
            public void onTouchStarted(RangeBar rangeBar) {

            }

            @Override
            public void onTouchEnded(RangeBar rangeBar) {

            }
        });

        // Current housemates' age range, handled the same way as the cost bar. For example, pins
        // at 20 and 35 store 20 and 35 and show "Age Min: 20" and "Age Max: 35".
        this.rangebarRoomCurrMateAge = (RangeBar) findViewById(R.id.rangerBarCurrentMatesAge);
        this.rangebarRoomCurrMateAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue, String rightPinValue) {
                advertR2RFilterParams.setFilteredCurrentMateMinAge(Integer.parseInt(leftPinValue));
                advertR2RFilterParams.setFilteredCurrentMateMaxAge(Integer.parseInt(rightPinValue));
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

        Log.i("ONCREATE", "onCreate worked....");

    }

    /**
     * When the saved-filters list returns RESULT_OK, onActivityResult runs before this and has
     * already called finish.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the widgets with the params each time the screen comes to the foreground.
        // Clear calls onResumeActions directly.
        onResumeActions();
    }

    /**
     * Pushes every params value into its widget, in the order sliders, checkboxes, then radio
     * groups. setChecked and check notify the listeners when a state changes, so this pass can
     * write normalised values back into the params. For example, an unknown code shows as its
     * group's fallback button and is stored as that button's code if the selection changed.
     */
    public void onResumeActions(){
        //Prepopulate Slider with right values
        this.rangebarRoomCost.setRangePinsByValue(advertR2RFilterParams.getFilteredRoomCostMin(), advertR2RFilterParams.getFilteredRoomCostMax());
        this.tvRoomCostMin.setText("Min: " + advertR2RFilterParams.getFilteredRoomCostMin() + " GBP");
        this.tvRoomCostMax.setText("Max: " + advertR2RFilterParams.getFilteredRoomCostMax() + " GBP");

        this.rangebarRoomCurrMateAge.setRangePinsByValue(advertR2RFilterParams.getFilteredCurrentMateMinAge(), advertR2RFilterParams.getFilteredCurrentMateMaxAge());
        this.tvAgeMin.setText("Age Min: " + advertR2RFilterParams.getFilteredCurrentMateMinAge());
        this.tvAgeMax.setText("Age Max: " + advertR2RFilterParams.getFilteredCurrentMateMaxAge());


        //Prepopulate checkboxes
        if(advertR2RFilterParams.getFilteredIsBillsIncluded() == 0){
            this.checkBoxAllBillsIncluded.setChecked(false);
        } else {
            this.checkBoxAllBillsIncluded.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredRoomIsEnSuite() == 0){
            this.checkBoxRoomEnsuite.setChecked(false);
        } else {
            this.checkBoxRoomEnsuite.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredRoomIsFurnished() == 0){
            this.checkboxRoomFurnished.setChecked(false);
        } else {
            this.checkboxRoomFurnished.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenitySharedLivingRoom() == 0){
            this.checkBoxSharedLivingRoom.setChecked(false);
        } else {
            this.checkBoxSharedLivingRoom.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityPetsAllowed() == 0){
            this.checkBoxAmenityPetsAllowed.setChecked(false);
        } else {
            this.checkBoxAmenityPetsAllowed.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityTV() == 0){
            this.checkBoxAmenityTV.setChecked(false);
        } else {
            this.checkBoxAmenityTV.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityConcierge() == 0){
            this.checkBoxAmenityConcierge.setChecked(false);
        } else {
            this.checkBoxAmenityConcierge.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityCleaner() == 0){
            this.checkBoxAmenityCleaner.setChecked(false);
        } else {
            this.checkBoxAmenityCleaner.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityParking() == 0){
            this.checkBoxAmenityParking.setChecked(false);
        } else {
            this.checkBoxAmenityParking.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityShortTermConsidered() == 0){
            this.checkBoxAmenityShortTermOk.setChecked(false);
        } else {
            this.checkBoxAmenityShortTermOk.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityDisabledAccess() == 0){
            this.checkBoxAmenityDisabledAccess.setChecked(false);
        } else {
            this.checkBoxAmenityDisabledAccess.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityGarden() == 0){
            this.checkBoxAmenityGarden.setChecked(false);
        } else {
            this.checkBoxAmenityGarden.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityBalcony() == 0){
            this.checkBoxAmenityBalcony.setChecked(false);
        } else {
            this.checkBoxAmenityBalcony.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityWifi() == 0){
            this.checkBoxAmenityWifi.setChecked(false);
        } else {
            this.checkBoxAmenityWifi.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenitySmoking() == 0){
            this.checkBoxAmenitySmoking.setChecked(false);
        } else {
            this.checkBoxAmenitySmoking.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsAmenityAirConditioning() == 0){
            this.checkBoxAmenityAirConditioning.setChecked(false);
        } else {
            this.checkBoxAmenityAirConditioning.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsLiveLandlord() == 0){
            this.checkboxIsLiveLanlord.setChecked(false);
        } else {
            this.checkboxIsLiveLanlord.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsCurrentMatesHaveCommonLanguage() == 0){
            this.checkboxCommonLang.setChecked(false);
        } else {
            this.checkboxCommonLang.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsCurrentMatesVegetarian() == 0){
            this.checkboxVegetarian.setChecked(false);
        } else {
            this.checkboxVegetarian.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsCurrentMatesLGBT() == 0){
            this.checkboxLGBT.setChecked(false);
        } else {
            this.checkboxLGBT.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsCurrentMatesCouple() == 0){
            this.checkboxFamily.setChecked(false);
        } else {
            this.checkboxFamily.setChecked(true);
        }

        if(advertR2RFilterParams.getFilteredIsCurrentMatesHaveChildren() == 0){
            this.checkboxChildrenInHouse.setChecked(false);
        } else {
            this.checkboxChildrenInHouse.setChecked(true);
        }


        //Prepopulate toggles
        //ADVERT FROM TOGGLE
        switch(advertR2RFilterParams.getFilteredAdvertiserRole()){
            case 4:{
                this.toggleAdvertFrom.check(R.id.filter_advert_from_agent);
                break;
            }
            case 2:{
                this.toggleAdvertFrom.check(R.id.filter_advert_from_landlord);
                break;
            }
            case 0:{
                this.toggleAdvertFrom.check(R.id.filter_advert_from_any);
                break;
            }
            default:{
                this.toggleAdvertFrom.check(R.id.filter_advert_from_any);
                break;
            }
        }

        //AVAIL PERIOD TOGGLE
        switch(advertR2RFilterParams.getFilteredRoomDaysAvailable()){
            case 3:{
                this.toggleAvailability_period.check(R.id.filter_avail_period_sat_sun);
                break;
            }
            case 2:{
                this.toggleAvailability_period.check(R.id.filter_avail_period_mon_fri);
                break;
            }
            case 1:{
                this.toggleAvailability_period.check(R.id.filter_avail_period_week);
                break;
            }
            case 0:{
                this.toggleAvailability_period.check(R.id.filter_avail_period_all);
                break;
            }
            default:{
                this.toggleAvailability_period.check(R.id.filter_avail_period_all);
                break;
            }
        }

        //PROPERTY TYPE TOGGLE
        switch(advertR2RFilterParams.getFilteredPropertyType()){
            case 3:{
                this.togglePropertyType.check(R.id.filter_ptype_whole_flat);
                this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                break;
            }
            case 4:{
                this.togglePropertyType.check(R.id.filter_ptype_whole_house);
                this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                break;
            }
            case 1:{
                this.togglePropertyType.check(R.id.filter_ptype_shared_property);
                this.linearLayoutComponentRoomType.setVisibility(View.VISIBLE);
                break;
            }
            case 0:{
                this.togglePropertyType.check(R.id.filter_ptype_all);
                this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                break;
            }
            default:{
                // Unlike the other groups, an unknown code leaves no button checked here. If a
                // button had been checked, clearCheck reports id -1, which the listener's default
                // branch turns into code 0.
                this.togglePropertyType.clearCheck();
                this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                break;
            }
        }

        //ROOM TYPE TOGGLE
        switch(advertR2RFilterParams.getFilteredRoomType()){
            case 3:{
                this.toggleRoomType.check(R.id.filter_room_type_shared);
                break;
            }
            case 2:{
                this.toggleRoomType.check(R.id.filter_room_type_single);
                break;
            }
            case 1:{
                this.toggleRoomType.check(R.id.filter_room_type_double);
                break;
            }
            case 0:{
                this.toggleRoomType.check(R.id.filter_room_type_any);
                break;
            }
            default:{
                this.toggleRoomType.check(R.id.filter_room_type_any);
                break;
            }
        }

        //CURR MATES GENDER TOGGLE
        switch(advertR2RFilterParams.getFilteredCurrentMateGender()){
            case 2:{
                this.toggleGender.check(R.id.filter_gender_male);
                break;
            }
            case 1:{
                this.toggleGender.check(R.id.filter_gender_female);
                break;
            }
            case 0:{
                this.toggleGender.check(R.id.filter_gender_any);
                break;
            }
            default:{
                this.toggleGender.check(R.id.filter_gender_any);
                break;
            }
        }

        //CURR MATES OCCUPATION TOGGLE
        switch(advertR2RFilterParams.getFilteredCurrentMateOccupation()){
            case 2:{
                this.toggleOccupation.check(R.id.filter_occupation_prof);
                break;
            }
            case 1:{
                this.toggleOccupation.check(R.id.filter_occupation_student);
                break;
            }
            case 0:{
                this.toggleOccupation.check(R.id.filter_occupation_any);
                break;
            }
            default:{
                this.toggleOccupation.check(R.id.filter_occupation_any);
                break;
            }
        }

        //COST PERIOD TOGGLE
        switch(advertR2RFilterParams.getFilteredCostPeriod()){
            case 2:{
                this.togglePaymentPeriodType.check(R.id.filter_per_month);
                break;
            }
            case 1:{
                this.togglePaymentPeriodType.check(R.id.filter_per_week);
                break;
            }

            default:{
                this.togglePaymentPeriodType.check(R.id.filter_per_month);
                break;
            }
        }

    }

    /**
     * Back closes the screen without calling saveFilterParams. Edits made since the last save are
     * not written to the cache here, and the next onCreate reloads the cached filter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Up finishes without saving, like back. Both handled cases still fall through to
     * super.onOptionsItemSelected, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:{
                finish();
                break;
            }
            // Clear resets the params to defaults and saves them at once. It then re-runs the
            // resume actions so every widget shows the defaults. It does not close the screen or
            // raise the "filterUpdated" flag.
            case R.id.clear_filter:{
                //Clear all entered preferences
                this.advertR2RFilterParams.clearAllAndSetDefaults();
                // Saving before the widgets refresh means the cache already holds the defaults if
                // the user then leaves by back or Up.
                AppLocalCache.saveFilterParams(getApplicationContext(), this.advertR2RFilterParams);
                // The widget listeners fire during this pass but write back values equal to the
                // defaults just set.
                this.onResumeActions();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the clear-filter menu and keeps the Menu in a field; returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter_clear_menu, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Acts only on a successful result for the saved-filters request. The chosen filter arrives as
     * a JSON string in the "filter" extra and Gson parses it into a temporary
     * Advert_R2R_FilterParams.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == LAUNCH_SAVED_FILTERS_ACTIVITY && resultCode == RESULT_OK){
            String advertR2RFilterParamsAsJsonString = data.getStringExtra("filter");

            //populate Activity's variable with it and apply it
            this.advertR2RFilterParams.clearAllAndSetDefaults();
            Gson gson = new Gson();
            Advert_R2R_FilterParams advertR2RFilterParams = gson.fromJson(advertR2RFilterParamsAsJsonString, Advert_R2R_FilterParams.class);
            // Copies into the existing field instance, so the object every listener writes to
            // stays the same.
            this.advertR2RFilterParams.setAllAttributes(advertR2RFilterParams);
            this.handleApplyFiltersOnCLick();

        }
    }

    /**
     * Buttons are told apart by reference equality with the fields; a click from any other view
     * does nothing.
     */
    @Override
    public void onClick(View view) {

        if (view == this.buttonContainerForSearch) {
            this.handleApplyFiltersOnCLick();
        } else if ( view == this.buttonShowSavedFilters){
            // Opens the saved-filters list with the "filter_type" extra set to "flat_offer". The
            // result comes back under LAUNCH_SAVED_FILTERS_ACTIVITY.
            Intent i = new Intent(this, SavedFiltersList.class);
            i.putExtra("filter_type", "flat_offer");
            startActivityForResult(i, LAUNCH_SAVED_FILTERS_ACTIVITY);
        }
    }

    /**
     * Commit point for the filter, shared by the search button and by a picked saved filter. It
     * saves the params, sets the "filterUpdated" preference and finishes, in that order, so the
     * cache already holds the filter when the flag is set.
     */
    private void handleApplyFiltersOnCLick(){
        AppLocalCache.saveFilterParams(getApplicationContext(), this.advertR2RFilterParams);
        // Logs the cost range being saved, for example "Min: 400 Max: 900".
        Log.d("RANGE BAR OUTPUT: ", "Min: " + advertR2RFilterParams.getFilteredRoomCostMin() + " Max: " + advertR2RFilterParams.getFilteredRoomCostMax());

        //Signal that we have updated the filters and they're awaiting being applied
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Stored as the string "true", not a boolean, so it has to be read back with getString;
        // getBoolean on this key would fail with a type error.
        editor.putString("filterUpdated", "true");
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so finish() does not wait for the write.
        editor.apply();

        finish();
    }

    /**
     * Turns the selected button id of each group into the integer code stored in the params. These
     * codes must stay in step with the switches in onResumeActions, or a restored filter would
     * show the wrong button. The default branches also catch checkedId -1, which RadioGroup
     * reports after clearCheck.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group == this.toggleAdvertFrom){
            switch(checkedId){
                case R.id.filter_advert_from_any:{
                    this.advertR2RFilterParams.setFilteredAdvertiserRole(0);
                    break;
                }
                case R.id.filter_advert_from_agent:{
                    this.advertR2RFilterParams.setFilteredAdvertiserRole(4);
                    break;
                }
                case R.id.filter_advert_from_landlord:{
                    this.advertR2RFilterParams.setFilteredAdvertiserRole(2);
                    break;
                }
                default: {
                    this.advertR2RFilterParams.setFilteredAdvertiserRole(0);
                    break;
                }
            }
        } else if (group == this.toggleAvailability_period){
            switch(checkedId){
                case R.id.filter_avail_period_all:{
                    this.advertR2RFilterParams.setFilteredRoomDaysAvailable(0);
                    break;
                }
                case R.id.filter_avail_period_week:{
                    this.advertR2RFilterParams.setFilteredRoomDaysAvailable(1);
                    break;
                }
                case R.id.filter_avail_period_mon_fri:{
                    this.advertR2RFilterParams.setFilteredRoomDaysAvailable(2);
                    break;
                }
                case R.id.filter_avail_period_sat_sun:{
                    this.advertR2RFilterParams.setFilteredRoomDaysAvailable(3);
                    break;
                }
                default: {
                    this.advertR2RFilterParams.setFilteredRoomDaysAvailable(0);
                    break;
                }
            }
        } else if (group == this.togglePropertyType){
            // Visibility here follows user taps, while onResumeActions sets it separately for
            // restored values. Both must agree that only code 1 shows the room-type section.
            switch(checkedId){
                case R.id.filter_ptype_all:{
                    this.advertR2RFilterParams.setFilteredPropertyType(0);
                    this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                    break;
                }
                case R.id.filter_ptype_shared_property:{
                    this.advertR2RFilterParams.setFilteredPropertyType(1);
                    this.linearLayoutComponentRoomType.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.filter_ptype_whole_flat:{
                    this.advertR2RFilterParams.setFilteredPropertyType(3);
                    this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                    break;
                }
                case R.id.filter_ptype_whole_house:{
                    this.advertR2RFilterParams.setFilteredPropertyType(4);
                    this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                    break;
                }
                // Reached with -1 after clearCheck in onResumeActions; stores 0 and hides the
                // room-type section.
                default: {
                    this.advertR2RFilterParams.setFilteredPropertyType(0);
                    this.linearLayoutComponentRoomType.setVisibility(View.GONE);
                    break;
                }
            }
        }  else if (group == this.toggleRoomType){
            switch(checkedId){
                case R.id.filter_room_type_any:{
                    this.advertR2RFilterParams.setFilteredRoomType(0);
                    break;
                }
                case R.id.filter_room_type_double:{
                    this.advertR2RFilterParams.setFilteredRoomType(1);
                    break;
                }
                case R.id.filter_room_type_single:{
                    this.advertR2RFilterParams.setFilteredRoomType(2);
                    break;
                }
                case R.id.filter_room_type_shared:{
                    this.advertR2RFilterParams.setFilteredRoomType(3);
                    break;
                }
                default: {
                    this.advertR2RFilterParams.setFilteredRoomType(0);
                    break;
                }
            }
        } else if (group == this.toggleGender){
            switch(checkedId){
                case R.id.filter_gender_any:{
                    this.advertR2RFilterParams.setFilteredCurrentMateGender(0);
                    break;
                }
                case R.id.filter_gender_male:{
                    this.advertR2RFilterParams.setFilteredCurrentMateGender(2);
                    break;
                }
                case R.id.filter_gender_female:{
                    this.advertR2RFilterParams.setFilteredCurrentMateGender(1);
                    break;
                }
                default: {
                    this.advertR2RFilterParams.setFilteredCurrentMateGender(0);
                    break;
                }
            }
        } else if (group == this.toggleOccupation){
            switch(checkedId){
                case R.id.filter_occupation_any:{
                    this.advertR2RFilterParams.setFilteredCurrentMateOccupation(0);
                    break;
                }
                case R.id.filter_occupation_student:{
                    this.advertR2RFilterParams.setFilteredCurrentMateOccupation(1);
                    break;
                }
                case R.id.filter_occupation_prof:{
                    this.advertR2RFilterParams.setFilteredCurrentMateOccupation(2);
                    break;
                }
                default: {
                    this.advertR2RFilterParams.setFilteredCurrentMateOccupation(0);
                    break;
                }
            }
        } else if (group == this.togglePaymentPeriodType){
            // Per week is 1 and per month is 2. Anything else, including -1, stores per month, the
            // same fallback onResumeActions shows.
            switch(checkedId){
                case R.id.filter_per_week:{
                    this.advertR2RFilterParams.setFilteredCostPeriod(1);
                    break;
                }
                case R.id.filter_per_month:{
                    this.advertR2RFilterParams.setFilteredCostPeriod(2);
                    break;
                }
                default: {
                    this.advertR2RFilterParams.setFilteredCostPeriod(2);
                    break;
                }
            }
        }

    }


    /**
     * Turns each checkbox state into 1 (checked) or 0 (unchecked) on its matching flag. The source
     * is found by reference, so a box not listed here changes nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The cast holds because onCreate registers this listener only on CheckBox views.
        CheckBox checkbox = (CheckBox) compoundButton;
        if(checkbox == this.checkBoxAllBillsIncluded){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsBillsIncluded(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsBillsIncluded(0);
            }
        } else if(checkbox == this.checkBoxRoomEnsuite){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredRoomIsEnSuite(1);
            } else {
                this.advertR2RFilterParams.setFilteredRoomIsEnSuite(0);
            }
        } else if(checkbox == this.checkboxRoomFurnished){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredRoomIsFurnished(1);
            } else {
                this.advertR2RFilterParams.setFilteredRoomIsFurnished(0);
            }
        } else if(checkbox == this.checkBoxSharedLivingRoom){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenitySharedLivingRoom(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenitySharedLivingRoom(0);
            }
        } else if(checkbox == this.checkBoxAmenityPetsAllowed){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityPetsAllowed(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityPetsAllowed(0);
            }
        } else if(checkbox == this.checkBoxAmenityTV){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityTV(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityTV(0);
            }
        } else if(checkbox == this.checkBoxAmenityConcierge){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityConcierge(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityConcierge(0);
            }
        } else if(checkbox == this.checkBoxAmenityCleaner){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityCleaner(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityCleaner(0);
            }
        } else if(checkbox == this.checkBoxAmenityParking){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityParking(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityParking(0);
            }
        } else if(checkbox == this.checkBoxAmenityShortTermOk){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityShortTermConsidered(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityShortTermConsidered(0);
            }
        } else if(checkbox == this.checkBoxAmenityDisabledAccess){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityDisabledAccess(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityDisabledAccess(0);
            }
        } else if(checkbox == this.checkBoxAmenityGarden){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityGarden(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityGarden(0);
            }
        } else if(checkbox == this.checkBoxAmenityBalcony){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityBalcony(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityBalcony(0);
            }
        } else if(checkbox == this.checkBoxAmenityWifi){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityWifi(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityWifi(0);
            }
        } else if(checkbox == this.checkBoxAmenitySmoking){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenitySmoking(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenitySmoking(0);
            }
        }  else if(checkbox == this.checkBoxAmenityAirConditioning){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsAmenityAirConditioning(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsAmenityAirConditioning(0);
            }
        } else if(checkbox == this.checkboxIsLiveLanlord){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsLiveLandlord(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsLiveLandlord(0);
            }
        } else if(checkbox == this.checkboxCommonLang){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsCurrentMatesHaveCommonLanguage(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsCurrentMatesHaveCommonLanguage(0);
            }
        } else if(checkbox == this.checkboxVegetarian){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsCurrentMatesVegetarian(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsCurrentMatesVegetarian(0);
            }
        } else if(checkbox == this.checkboxLGBT){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsCurrentMatesLGBT(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsCurrentMatesLGBT(0);
            }
        } else if(checkbox == this.checkboxFamily){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsCurrentMatesCouple(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsCurrentMatesCouple(0);
            }
        } else if(checkbox == this.checkboxChildrenInHouse){
            if(isChecked){
                this.advertR2RFilterParams.setFilteredIsCurrentMatesHaveChildren(1);
            } else {
                this.advertR2RFilterParams.setFilteredIsCurrentMatesHaveChildren(0);
            }
        }
    }
}
