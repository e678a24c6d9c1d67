/*
 * Lets the user edit the room seeker search filter and hands it back through a local cache.
 * onCreate loads the cached Advert_RW_FilterParams, or a fresh one if none is cached, and binds
 * every widget. It registers this activity as the listener for all radio groups, checkboxes and
 * buttons, while the two range bars get their own listeners. On each resume, onResumeActions
 * pushes the params into the widgets; from then on every listener writes user changes straight
 * into that same params object. Applying, either by the search button or by picking a saved
 * filter, saves the params, raises a "filterUpdated" preference flag and finishes, while the clear
 * menu item resets the filter and re-syncs it in place.
 */
package com.obnefen.r4r;

import android.app.Activity;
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
import com.obnefen.r4r.models.Advert_RW_FilterParams;
import com.obnefen.r4r.saved_filters.SavedFiltersList;

/**
 * Acts as the single listener for clicks, checkbox toggles and radio group changes; each callback
 * tells its source apart by comparing the view against the stored field references.
 */
public class RoomSeekerFilterActivity extends AppCompatActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{

  /**
   * Request code passed to startActivityForResult when opening SavedFiltersList, so
   * onActivityResult can pick out that reply from any other.
   */
  private final static int LAUNCH_SAVED_ROOM_SEEKER_FILTERS_ACTIVITY = 8779;

  /*
   * ---- Filter menu ----
   * */
  private Menu menu;

  /*
   * ---- Filter toggle occupation options ----
   * */
  RadioGroup toggleOccupation;

  /*
   * ---- Filter toggle gender options ----
   * */
  RadioGroup toggleGender;

  /*
   * ---- Filter radio group to choose days available ----
   * */
  RadioGroup toggleAccomodationType;

  /*
   * ---- Filter radio group to choose kind of property ----
   * */
  RadioGroup togglePropertyType;

  /*
   * ---- Filter radio group to choose type of room ----
   * */
  RadioGroup toggleRoomType;
  /**
   * Holds the room type radio group; it starts hidden in onCreate and is shown only while the
   * property type is shared (code 1).
   */
  LinearLayout linearLayoutComponentRoomType;

  /*
   * ---- Filter radio group to choose type payment: weekly/monthly ----
   * */
  RadioGroup togglePaymentPeriodType;

  /*
  * ---- Filter apply and saved filters buttons ----
  * */
  LinearLayout buttonContainerForSearch;
  /**
   * Opens the saved filters list, whose reply is handled in onActivityResult.
   */
  LinearLayout buttonShowSavedFilters;

  /*
  * ---- Room amenities checkboxes ----
  * */
  CheckBox checkBoxAllBillsIncluded;
  CheckBox checkBoxRoomEnsuite;
  CheckBox checkboxRoomFurnished;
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

  /*
   * ---- Room Seekers General Preferences Checkboxes ----
   * */
  CheckBox checkboxEngCommonLang;
  CheckBox checkboxNoLiveinOwner;
  CheckBox checkboxVegetarian;
  CheckBox checkboxLGBT;
  CheckBox checkboxPetsAllowed;
  /**
   * Bound to the checkboxNoFamily view, but it reads and writes the NoCouples preference of the
   * params.
   */
  CheckBox checkboxFamily;
  CheckBox checkboxChildrenInHouse;

  /*
  * ---- Range Bar Room Cost and Age of current mates ----
  * */
  RangeBar rangebarRoomCost;
  /**
   * Both range bars report pin values as strings, which their listeners parse with
   * Integer.parseInt before storing; this one feeds the seeker age limits.
   */
  RangeBar rangebarRoomCurrMateAge;

  /*
   * ---- Helper labels for range bar cost ----
   * */
  TextView tvRoomCostMin;
  TextView tvRoomCostMax;

  /*
   * ---- Helper labels for range bar age ----
   * */
  TextView tvAgeMin;
  TextView tvAgeMax;

  /*
  * --- Filter params, cached locally ----
  * */
  Advert_RW_FilterParams advertRoomSeekerFilterParams;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before any findViewById below, or every lookup would return null.
    setContentView(R.layout.activity_filter_room_seeker);

    //Setup toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if(getSupportActionBar() != null) {
      // The up arrow enabled here comes back as android.R.id.home in onOptionsItemSelected.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("Filter Room Seeker");
    }

    // The cache is read twice, once for the null test and once to keep the result; with nothing
    // cached, a new params object with its own defaults is used, so the field is never null after
    // this block.
    if(AppLocalCache.getSavedFilterParamsRoomSeeker(getApplicationContext()) != null){
      advertRoomSeekerFilterParams = AppLocalCache.getSavedFilterParamsRoomSeeker( getApplicationContext() );
    }else{
      advertRoomSeekerFilterParams = new Advert_RW_FilterParams();
    }

    // Listeners are attached here, before onResume fills the widgets, so the programmatic check
    // and setChecked calls in onResumeActions also pass through the listeners and write their
    // values back into the params.
    toggleAccomodationType = findViewById(R.id.toggleAccomodationType);
    toggleAccomodationType.setOnCheckedChangeListener(this);

    togglePropertyType = findViewById(R.id.togglePropertyType);
    togglePropertyType.setOnCheckedChangeListener(this);

    toggleRoomType = findViewById(R.id.toggleRoomType);
    toggleRoomType.setOnCheckedChangeListener(this);


    toggleGender = findViewById(R.id.toggleGender);
    toggleGender.setOnCheckedChangeListener(this);

    toggleOccupation = findViewById(R.id.toggleOccupation);
    toggleOccupation.setOnCheckedChangeListener(this);

    togglePaymentPeriodType = findViewById(R.id.togglePaymentPeriodType);
    togglePaymentPeriodType.setOnCheckedChangeListener(this);

    buttonContainerForSearch = findViewById(R.id.buttonGetFilteredData);
    buttonContainerForSearch.setOnClickListener(this);
    buttonShowSavedFilters = findViewById(R.id.buttonShowSavedFilters);
    // Both buttons share this activity's onClick, which tells them apart by reference.
    buttonShowSavedFilters.setOnClickListener( this);

    linearLayoutComponentRoomType = findViewById(R.id.linearLayoutComponentRoomType);
    // Hidden until a property type is known; onResumeActions or the property type listener shows
    // it again for shared.
    linearLayoutComponentRoomType.setVisibility(View.GONE);


    // --- Amenity Checkboxes ---
    checkBoxAllBillsIncluded = findViewById(R.id.checkboxAllBillIncluded);
    checkBoxAllBillsIncluded.setOnCheckedChangeListener(this);

    checkBoxRoomEnsuite = findViewById(R.id.checkBoxRoomEnsuite);
    checkBoxRoomEnsuite.setOnCheckedChangeListener(this);

    checkboxRoomFurnished = findViewById(R.id.checkboxRoomFurnished);
    checkboxRoomFurnished.setOnCheckedChangeListener(this);

    checkBoxSharedLivingRoom = findViewById(R.id.checkBoxAmenitySharedLivingRoom);
    checkBoxSharedLivingRoom.setOnCheckedChangeListener(this);

    checkBoxAmenityPetsAllowed = findViewById(R.id.checkBoxAmenityPetsAllowed);
    checkBoxAmenityPetsAllowed.setOnCheckedChangeListener(this);

    checkBoxAmenityTV = findViewById(R.id.checkBoxAmenityTV);
    checkBoxAmenityTV.setOnCheckedChangeListener(this);

    checkBoxAmenityConcierge = findViewById(R.id.checkBoxAmenityConcierge);
    checkBoxAmenityConcierge.setOnCheckedChangeListener(this);

    checkBoxAmenityCleaner = findViewById(R.id.checkBoxAmenityCleaner);
    checkBoxAmenityCleaner.setOnCheckedChangeListener(this);

    checkBoxAmenityParking = findViewById(R.id.checkBoxAmenityParking);
    checkBoxAmenityParking.setOnCheckedChangeListener(this);

    checkBoxAmenityShortTermOk = findViewById(R.id.checkBoxAmenityShortTermOk);
    checkBoxAmenityShortTermOk.setOnCheckedChangeListener(this);

    checkBoxAmenityDisabledAccess = findViewById(R.id.checkBoxAmenityDisabledAccess);
    checkBoxAmenityDisabledAccess.setOnCheckedChangeListener(this);

    checkBoxAmenityGarden = findViewById(R.id.checkBoxAmenityGarden);
    checkBoxAmenityGarden.setOnCheckedChangeListener(this);

    checkBoxAmenityBalcony = findViewById(R.id.checkBoxAmenityBalcony);
    checkBoxAmenityBalcony.setOnCheckedChangeListener(this);

    checkBoxAmenityWifi = findViewById(R.id.checkBoxAmenityWifi);
    checkBoxAmenityWifi.setOnCheckedChangeListener(this);

    checkBoxAmenitySmoking = findViewById(R.id.checkBoxAmenitySmoking);
    checkBoxAmenitySmoking.setOnCheckedChangeListener(this);

    checkBoxAmenityAirConditioning = findViewById(R.id.checkBoxAmenityAirConditioning);
    checkBoxAmenityAirConditioning.setOnCheckedChangeListener(this);


    // --- Seekers' general preferences checkboxes ---
    checkboxEngCommonLang = findViewById(R.id.checkboxEngCommonLang);
    checkboxEngCommonLang.setOnCheckedChangeListener(this);

    checkboxNoLiveinOwner = findViewById(R.id.checkboxNoLiveinOwner);
    checkboxNoLiveinOwner.setOnCheckedChangeListener(this);

    checkboxVegetarian = findViewById(R.id.checkboxVegetarian);
    checkboxVegetarian.setOnCheckedChangeListener(this);

    checkboxLGBT = findViewById(R.id.checkboxLGBT);
    checkboxLGBT.setOnCheckedChangeListener(this);

    checkboxPetsAllowed = findViewById(R.id.checkboxPetsAllowed);
    checkboxPetsAllowed.setOnCheckedChangeListener(this);

    // The view id says NoFamily while the stored field is NoCouples; the two are linked only
    // through this field and the listener below.
    checkboxFamily = findViewById(R.id.checkboxNoFamily);
    checkboxFamily.setOnCheckedChangeListener(this);

    checkboxChildrenInHouse = findViewById(R.id.checkboxNoChildrenInShare);
    checkboxChildrenInHouse.setOnCheckedChangeListener(this);

    tvRoomCostMin = findViewById(R.id.tvRoomCostMin);
    tvRoomCostMax = findViewById(R.id.tvRoomCostMax);
    tvAgeMin = findViewById(R.id.tvAgeMin);
    tvAgeMax = findViewById(R.id.tvAgeMax);


    rangebarRoomCost = findViewById(R.id.rangerBarRoomCost);
    rangebarRoomCost.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
      @Override
      public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // Each pin move overwrites both min and max, and the labels show the raw pin strings; for
        // example, pins at "400" and "900" store 400 and 900 and display "Min: 400 GBP" and "Max:
        // 900 GBP".
        advertRoomSeekerFilterParams.setFilteredRoomCostMin( Integer.parseInt(leftPinValue) );
        advertRoomSeekerFilterParams.setFilteredRoomCostMax( Integer.parseInt(rightPinValue) );
        tvRoomCostMin.setText("Min: " + leftPinValue + " GBP");
        tvRoomCostMax.setText("Max: " + rightPinValue + " GBP");
      }

      // Touch start and end need no handling, since the range change callback alone keeps the
      // params current.
      @Override
      public void onTouchStarted(RangeBar rangeBar) {

      }

      @Override
      public void onTouchEnded(RangeBar rangeBar) {

      }
    });

    rangebarRoomCurrMateAge = findViewById(R.id.rangerBarCurrentMatesAge);
    rangebarRoomCurrMateAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
      @Override
      public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // Same pattern as the cost bar, but the pins set the seeker minimum and maximum age, and
        // the labels carry no currency.
        advertRoomSeekerFilterParams.setFilteredSeekerMinAge( Integer.parseInt(leftPinValue) );
        advertRoomSeekerFilterParams.setFilteredSeekerMaxAge( Integer.parseInt(rightPinValue) );
        tvAgeMin.setText("Age Min.: " + leftPinValue);
        tvAgeMax.setText("Age Max.: " + rightPinValue);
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

  @Override
  public void onResume() {
    super.onResume();
    // The sync runs on every resume, not only after creation, so coming back from another activity
    // redraws the widgets from the params object as it stands.
    onResumeActions();
  }

  /**
   * Copies every field of the params object into its widget; it is public and is also called after
   * the filter is cleared. Because the listeners are already attached, each setChecked or check
   * that changes a widget's state fires a listener that stores the value again.
   */
  public void onResumeActions() {

    // The labels are set from the params directly instead of waiting on the bar's own change
    // callback.
    rangebarRoomCost.setRangePinsByValue(advertRoomSeekerFilterParams.getFilteredRoomCostMin(), advertRoomSeekerFilterParams.getFilteredRoomCostMax());
    tvRoomCostMin.setText("Min: " + advertRoomSeekerFilterParams.getFilteredRoomCostMin() + " GBP");
    tvRoomCostMax.setText("Max: " + advertRoomSeekerFilterParams.getFilteredRoomCostMax() + " GBP");

    rangebarRoomCurrMateAge.setRangePinsByValue(advertRoomSeekerFilterParams.getFilteredSeekerMinAge(),advertRoomSeekerFilterParams.getFilteredSeekerMaxAge());
    tvAgeMin.setText("Age Min.: " + advertRoomSeekerFilterParams.getFilteredSeekerMinAge());
    tvAgeMax.setText("Age Max.: " + advertRoomSeekerFilterParams.getFilteredSeekerMaxAge());

    // Flags are stored as ints, where 0 means unchecked and any other value means checked; a
    // stored 2 shows as checked, and if the box was unchecked before, the listener rewrites the
    // value as 1.
    if(advertRoomSeekerFilterParams.getFilteredIsBillsIncluded() == 0){
      checkBoxAllBillsIncluded.setChecked(false);
    }else{
      checkBoxAllBillsIncluded.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredRoomIsEnSuite() == 0){
      checkBoxRoomEnsuite.setChecked(false);
    }else{
      checkBoxRoomEnsuite.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredRoomIsFurnished() == 0){
      checkboxRoomFurnished.setChecked(false);
    }else{
      checkboxRoomFurnished.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenitySharedLivingRoom() == 0){
      checkBoxSharedLivingRoom.setChecked(false);
    }else{
      checkBoxSharedLivingRoom.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityPetsAllowed() == 0){
      checkBoxAmenityPetsAllowed.setChecked(false);
    }else{
      checkBoxAmenityPetsAllowed.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityTV() == 0){
      checkBoxAmenityTV.setChecked(false);
    }else{
      checkBoxAmenityTV.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityConcierge() == 0){
      checkBoxAmenityConcierge.setChecked(false);
    }else{
      checkBoxAmenityConcierge.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityCleaner() == 0){
      checkBoxAmenityCleaner.setChecked(false);
    }else{
      checkBoxAmenityCleaner.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityParking() == 0){
      checkBoxAmenityParking.setChecked(false);
    }else{
      checkBoxAmenityParking.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityShortTermConsidered() == 0){
      checkBoxAmenityShortTermOk.setChecked(false);
    }else{
      checkBoxAmenityShortTermOk.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityDisabledAccess() == 0){
      checkBoxAmenityDisabledAccess.setChecked(false);
    }else{
      checkBoxAmenityDisabledAccess.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityGarden() == 0){
      checkBoxAmenityGarden.setChecked(false);
    }else{
      checkBoxAmenityGarden.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityBalcony() == 0){
      checkBoxAmenityBalcony.setChecked(false);
    }else{
      checkBoxAmenityBalcony.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityWifi() == 0){
      checkBoxAmenityWifi.setChecked(false);
    }else{
      checkBoxAmenityWifi.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenitySmoking() == 0){
      checkBoxAmenitySmoking.setChecked(false);
    }else{
      checkBoxAmenitySmoking.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIsAmenityAirConditioning() == 0){
      checkBoxAmenityAirConditioning.setChecked(false);
    }else{
      checkBoxAmenityAirConditioning.setChecked(true);
    }
    // --- Seeker preferences checkboxes ---
    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesCommonLanguageEng() == 0){
      checkboxEngCommonLang.setChecked(false);
    }else{
      checkboxEngCommonLang.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesNoLiveInOwners() == 0){
      checkboxNoLiveinOwner.setChecked(false);
    }else{
      checkboxNoLiveinOwner.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesVegetarians() == 0){
      checkboxVegetarian.setChecked(false);
    }else{
      checkboxVegetarian.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesLGBTFriendly() == 0){
      checkboxLGBT.setChecked(false);
    }else{
      checkboxLGBT.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesPetsAllowed() == 0){
      checkboxPetsAllowed.setChecked(false);
    }else{
      checkboxPetsAllowed.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesNoCouples() == 0){
      checkboxFamily.setChecked(false);
    }else{
      checkboxFamily.setChecked(true);
    }

    if(advertRoomSeekerFilterParams.getFilteredIfSeekerPreferesNoChildrenInShare() == 0){
      checkboxChildrenInHouse.setChecked(false);
    }else{
      checkboxChildrenInHouse.setChecked(true);
    }

    // Days available codes are 1 Sat-Sun, 2 full week and 3 Mon-Fri. Zero or any other value
    // clears the group; if a button had been checked, the listener then receives -1 and stores 0.
    switch( advertRoomSeekerFilterParams.getFilteredRoomDaysAvailable() ){

      case 1:
        //Sat-Sun
        toggleAccomodationType.check(R.id.filter_avail_period_sat_sun);
        break;

      case 2:
        //Full Week
        toggleAccomodationType.check(R.id.filter_avail_period_week);
        break;

      case 3:
        //Mon-Fri
        toggleAccomodationType.check(R.id.filter_avail_period_mon_fri);
        break;

      default:
        //Empty check
        toggleAccomodationType.clearCheck();
    }

    // Property type codes are 1 shared, 2 studio and 3 whole property. Visibility is set here as
    // well as in the listener because checking a button that is already checked does not fire the
    // group's listener.
    switch( advertRoomSeekerFilterParams.getFilteredPropertyType() ){

      case 1:
        //Shared
        togglePropertyType.check(R.id.filter_ptype_shared);
        linearLayoutComponentRoomType.setVisibility(View.VISIBLE);
        break;

      case 2:
        //Studio
        togglePropertyType.check(R.id.filter_ptype_studio);
        linearLayoutComponentRoomType.setVisibility(View.GONE);
        break;

      case 3:
        //Whole
        togglePropertyType.check(R.id.filter_ptype_whole_property);
        linearLayoutComponentRoomType.setVisibility(View.GONE);
        break;

      default:
        //Empty check
        togglePropertyType.clearCheck();
    }


    // Room type codes are 0 any, 1 double, 2 single and 3 twin. Unknown values select the any
    // button, which the listener stores as 0 only if that changes the selection.
    switch( advertRoomSeekerFilterParams.getFilteredRoomType() ){

      case 0:
        //Any
        toggleRoomType.check(R.id.filter_room_type_any);
        break;

      case 1:
        //Double
        toggleRoomType.check(R.id.filter_room_type_double);
        break;

      case 2:
        //Single
        toggleRoomType.check(R.id.filter_room_type_single);
        break;

      case 3:
        //Twin
        toggleRoomType.check(R.id.filter_room_type_twin);
        break;

      default:
        //Any
        toggleRoomType.check(R.id.filter_room_type_any);
    }



    // Gender codes are 0 any, 1 male and 2 female; unknown values are shown as any.
    switch( advertRoomSeekerFilterParams.getFilteredSeekerGender() ){

      case 0:
        //Any
        toggleGender.check(R.id.filter_gender_any);
        break;

      case 1:
        //Male
        toggleGender.check(R.id.filter_gender_male);
        break;

      case 2:
        //Female
        toggleGender.check(R.id.filter_gender_female);
        break;

      default:
        //Any
        toggleGender.check(R.id.filter_gender_any);
    }


    // Occupation codes: 0 is any, 1 is student, 2 is professional. Unknown values fall back to
    // any.
    switch( advertRoomSeekerFilterParams.getFilteredSeekerOccupation() ){

      case 0:
        //Any
        toggleOccupation.check(R.id.filter_occupation_any);
        break;

      case 1:
        //Student
        toggleOccupation.check(R.id.filter_occupation_student);
        break;

      case 2:
        //Professional
        toggleOccupation.check(R.id.filter_occupation_prof);
        break;

      default:
        //Any
        toggleOccupation.check(R.id.filter_occupation_any);
    }


    // Cost period codes are 0 per month and 1 per week; anything else is shown as per month.
    switch( advertRoomSeekerFilterParams.getFilteredCostPeriod() ){

      case 0:
        //Per Month
        togglePaymentPeriodType.check(R.id.filter_per_month);
        break;

      case 1:
        //Per Week
        togglePaymentPeriodType.check(R.id.filter_per_week);
        break;

      default:
        //Per Month
        togglePaymentPeriodType.check(R.id.filter_per_month);
    }
  }


  @Override
  public void onBackPressed() {
    // Only the default behaviour runs; nothing is saved here, so edits reach the cache only
    // through applying or clearing.
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Home closes the screen without saving. Both handled cases break and still fall through to
    // super.onOptionsItemSelected.
    switch(item.getItemId()){

      case android.R.id.home:
        finish();
        break;

      case R.id.clear_filter:

        // The in-memory params are reset first, so the save below and the widget re-sync both see
        // the cleared state.
        advertRoomSeekerFilterParams.clearAllAndSetDefaults();

        //Clear Filters and set UI back to default
        AppLocalCache.saveFilterParamsRoomSeeker(getApplicationContext(), advertRoomSeekerFilterParams);
        // Re-running the resume actions re-syncs every widget with the defaults just set.
        onResumeActions();

        break;

    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.filter_clear_menu, menu);
    // The inflated menu is kept in a field; returning true makes it show.
    this.menu = menu;
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a RESULT_OK reply from the saved filters list is handled; a cancelled pick leaves the
    // current filter untouched.
    if (requestCode == LAUNCH_SAVED_ROOM_SEEKER_FILTERS_ACTIVITY) {
      if(resultCode == Activity.RESULT_OK){
        // The chosen filter arrives as a JSON string under "filter" and is parsed with Gson into a
        // separate params object.
        String result=data.getStringExtra("filter");

        // Clearing before copying means that any field setAllAttributes does not set keeps its
        // default instead of the old value.
        advertRoomSeekerFilterParams.clearAllAndSetDefaults();

        Gson gson = new Gson();
        Advert_RW_FilterParams advertRWFilterParams = gson.fromJson(result, Advert_RW_FilterParams.class);

        // The existing params object is updated in place rather than replaced, so the listeners
        // and range bar callbacks keep working on the same instance.
        advertRoomSeekerFilterParams.setAllAttributes(advertRWFilterParams);

        // A picked saved filter takes effect at once: it is saved, flagged and this screen closes
        // without the user pressing search.
        handleApplyFiltersOnCLick();
      }
    }

  }

  @Override
  public void onClick(View view) {

    // Compared by reference against the two button fields set in onCreate.
    if(view == buttonContainerForSearch){
      handleApplyFiltersOnCLick();

    }else if( view == buttonShowSavedFilters ){

      Intent intent = new Intent(this, SavedFiltersList.class);
      // The list receives "filter_type" set to "flat_want" and is started for a result under the
      // request code above.
      intent.putExtra("filter_type", "flat_want");
      startActivityForResult(intent, LAUNCH_SAVED_ROOM_SEEKER_FILTERS_ACTIVITY);

    }


  }

  /**
   * Writes the cache before setting the flag and finishing, so the stored filter is already in
   * place when "filterUpdated" is set.
   */
  private void handleApplyFiltersOnCLick() {
    AppLocalCache.saveFilterParamsRoomSeeker(getApplicationContext(), advertRoomSeekerFilterParams);

    Log.d("RANGE BAR OUTPUT: ", "Min: "+ advertRoomSeekerFilterParams.getFilteredRoomCostMin() + " Max: " + advertRoomSeekerFilterParams.getFilteredRoomCostMax());

    // The flag is stored as the string "true", not a boolean, so any reader must fetch it with
    // getString; apply writes it to disk asynchronously.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    editor.putString("filterUpdated", "true");
    editor.apply();
    finish();
  }

  /**
   * Maps the checked button id of each radio group to its stored code, the reverse of the switches
   * in onResumeActions. The id is -1 after clearCheck, which each default branch stores as 0.
   */
  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int i) {

    if(radioGroup == toggleAccomodationType){

      switch(i) {

        // The cases appear in a different order than the codes: Mon-Fri is 3, Sat-Sun is 1 and
        // whole week is 2, matching the values read in onResumeActions.
        case R.id.filter_avail_period_mon_fri:
          //Mon-Fri
          advertRoomSeekerFilterParams.setFilteredRoomDaysAvailable(3);
          break;
        case R.id.filter_avail_period_sat_sun:
          //Sat-Sun
          advertRoomSeekerFilterParams.setFilteredRoomDaysAvailable(1);
          break;
        case R.id.filter_avail_period_week:
          //Whole Week
          advertRoomSeekerFilterParams.setFilteredRoomDaysAvailable(2);
          break;
        default:
          advertRoomSeekerFilterParams.setFilteredRoomDaysAvailable(0);
      }

    }else if(radioGroup == togglePropertyType){

      switch(i){

        // Choosing shared shows the room type block, while the other choices and a cleared group
        // hide it; the stored room type is left as it was.
        case R.id.filter_ptype_shared:
          //Shared
          advertRoomSeekerFilterParams.setFilteredPropertyType(1);
          linearLayoutComponentRoomType.setVisibility(View.VISIBLE);
          break;
        case R.id.filter_ptype_studio:
          //Studio
          advertRoomSeekerFilterParams.setFilteredPropertyType(2);
          linearLayoutComponentRoomType.setVisibility(View.GONE);
          break;
        case R.id.filter_ptype_whole_property:
          //Whole Property
          advertRoomSeekerFilterParams.setFilteredPropertyType(3);
          linearLayoutComponentRoomType.setVisibility(View.GONE);
          break;
        default:
          advertRoomSeekerFilterParams.setFilteredPropertyType(0);
          linearLayoutComponentRoomType.setVisibility(View.GONE);
      }

    }else if(radioGroup == toggleRoomType){

      // Any and the fallback both store 0, so an unexpected id is treated as any room type.
      switch(i){

        case R.id.filter_room_type_any:
          //Any Type of room
          advertRoomSeekerFilterParams.setFilteredRoomType(0);
          break;
        case R.id.filter_room_type_double:
          //Double Room
          advertRoomSeekerFilterParams.setFilteredRoomType(1);
          break;
        case R.id.filter_room_type_single:
          //Single Room
          advertRoomSeekerFilterParams.setFilteredRoomType(2);
          break;

        case R.id.filter_room_type_twin:
          //Twin Room
          advertRoomSeekerFilterParams.setFilteredRoomType(3);
          break;

        default:
          //Any Room Type
          advertRoomSeekerFilterParams.setFilteredRoomType(0);
      }

    }else if(radioGroup == toggleGender){

      // Gender uses 0 for any, so a cleared group means no gender restriction.
      switch(i){

        case R.id.filter_gender_any:
          //Any
          advertRoomSeekerFilterParams.setFilteredSeekerGender(0);
          break;

        case R.id.filter_gender_male:
          //Male
          advertRoomSeekerFilterParams.setFilteredSeekerGender(1);
          break;

        case R.id.filter_gender_female:
          //Female
          advertRoomSeekerFilterParams.setFilteredSeekerGender(2);
          break;

        default:
          //Any
          advertRoomSeekerFilterParams.setFilteredSeekerGender(0);
      }
    }  else if(radioGroup == toggleOccupation){

      switch(i){
        case R.id.filter_occupation_any:
          //Any
          advertRoomSeekerFilterParams.setFilteredSeekerOccupation(0);
          break;

        case R.id.filter_occupation_student:
          //Student
          advertRoomSeekerFilterParams.setFilteredSeekerOccupation(1);
          break;

        case R.id.filter_occupation_prof:
          //Professional
          advertRoomSeekerFilterParams.setFilteredSeekerOccupation(2);
          break;

        default:
          advertRoomSeekerFilterParams.setFilteredSeekerOccupation(0);
      }
    }else if(radioGroup == togglePaymentPeriodType){

      switch(i){

        // Weekly is 1 and monthly is 0, so monthly also serves as the fallback.
        case R.id.filter_per_week:
          //Weekly
          advertRoomSeekerFilterParams.setFilteredCostPeriod(1);
          break;

        case R.id.filter_per_month:
          //Monthly
          advertRoomSeekerFilterParams.setFilteredCostPeriod(0);
          break;

        default:
          advertRoomSeekerFilterParams.setFilteredCostPeriod(0);
      }

    }
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    // The cast holds because onCreate registers this listener only on CheckBox views. Each branch
    // writes 1 for checked and 0 for unchecked, the values onResumeActions reads back as non-zero
    // and zero.
    CheckBox checkBox = (CheckBox) compoundButton;

    if(checkBox == checkBoxAllBillsIncluded){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsBillsIncluded(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsBillsIncluded(0);
      }

    }else if(checkBox == checkBoxRoomEnsuite){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredRoomIsEnSuite(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredRoomIsEnSuite(0);
      }

    }else if(checkBox == checkboxRoomFurnished){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredRoomIsFurnished(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredRoomIsFurnished(0);
      }
    }else if(checkBox == checkBoxSharedLivingRoom){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenitySharedLivingRoom(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenitySharedLivingRoom(0);
      }
    }else if(checkBox == checkBoxAmenityPetsAllowed){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityPetsAllowed(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityPetsAllowed(0);
      }
    }else if(checkBox == checkBoxAmenityTV){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityTV(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityTV(0);
      }
    }else if(checkBox == checkBoxAmenityConcierge){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityConcierge(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityConcierge(0);
      }
    }else if(checkBox == checkBoxAmenityCleaner){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityCleaner(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityCleaner(0);
      }
    }else if(checkBox == checkBoxAmenityParking){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityParking(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityParking(0);
      }
    }else if(checkBox == checkBoxAmenityShortTermOk){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityShortTermConsidered(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityShortTermConsidered(0);
      }
    }else if(checkBox == checkBoxAmenityDisabledAccess){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityDisabledAccess(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityDisabledAccess(0);
      }
    }else if(checkBox == checkBoxAmenityGarden){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityGarden(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityGarden(0);
      }
    }else if(checkBox == checkBoxAmenityBalcony){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityBalcony(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityBalcony(0);
      }
    }else if(checkBox == checkBoxAmenityWifi){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityWifi(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityWifi(0);
      }

    }else if(checkBox == checkBoxAmenitySmoking){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenitySmoking(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenitySmoking(0);
      }

    }else if(checkBox == checkBoxAmenityAirConditioning){

      if(isChecked){
        advertRoomSeekerFilterParams.setFilteredIsAmenityAirConditioning(1);
      }else{
        advertRoomSeekerFilterParams.setFilteredIsAmenityAirConditioning(0);
      }

    }else  if(checkBox == checkboxEngCommonLang) {

      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesCommonLanguageEng(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesCommonLanguageEng(0);
      }
    }else if(checkBox == checkboxNoLiveinOwner) {

      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesNoLiveInOwners(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesNoLiveInOwners(0);
      }
    }else if(checkBox == checkboxVegetarian) {

      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesVegetarians(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesVegetarians(0);
      }

    }else if(checkBox == checkboxLGBT) {

      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesLGBTFriendly(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesLGBTFriendly(0);
      }

    }else if(checkBox == checkboxPetsAllowed) {

      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesPetsAllowed(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesPetsAllowed(0);
      }

    }else if(checkBox == checkboxFamily) {

      // The checkboxFamily box drives the NoCouples field, matching how onResumeActions restores
      // it.
      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesNoCouples(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesNoCouples(0);
      }

    }else if(checkBox == checkboxChildrenInHouse) {

      // Last branch; a checkbox that matches no field changes nothing in the params.
      if (isChecked) {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesNoChildrenInShare(1);
      } else {
        advertRoomSeekerFilterParams.setFilteredIfSeekerPreferesNoChildrenInShare(0);
      }

    }
  }
}
