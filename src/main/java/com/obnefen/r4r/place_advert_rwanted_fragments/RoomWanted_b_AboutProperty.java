/*
 * Second page of a room-wanted advert form. It edits the RoomSeeker held by the host
 * PlaceAdvert_RoomWanted activity: budget range and type, stay range, accommodation days, move-in
 * date, location and currency. onActivityCreated and onResume fetch the seeker from the activity,
 * and onResume copies its values into the widgets. The text, radio, date and result listeners then
 * write each change straight back into that object. onPause, onStop and onDestroyView hand it back
 * to the activity, while location and currency come from MapActivity and CurrencyList through
 * startActivityForResult.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obnefen.r4r.MapActivity;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.currency_selection.CurrencyList;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.Currency;
import com.obnefen.r4r.models.RoomSeeker;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the one listener for its three radio groups and every clickable view, telling them apart
 * by comparing the view passed in with its fields.
 */
public class RoomWanted_b_AboutProperty extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

    Button imageButtonNext, imageButtonPrev;
    /**
     * Request code for MapActivity; onActivityResult matches it to read the picked address and
     * coordinates, while the currency picker uses the literal 1001.
     */
    private static int PLACE_PICKER_REQUEST = 1010;
    /**
     * Built in onCreateView and passed to each DatePickerDialog that onClick opens.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private Button btnSelectCurrency;


    ImageButton imageBtnPlacePicker;
    EditText editTextPreferredPlacePickerInput, edittextBudgetFrom, edittextBudgetTo;



    LinearLayout layoutContainerAvailableDatePicker;
    TextView textviewSelectedDate;

    RadioGroup toggleBudgetType, toggleAccomType, toggleSeekerStayRange;



    /**
     * Read from the activity in onActivityCreated and onResume, and written back in onPause,
     * onStop and onDestroyView. Every listener edits it in place, so they rely on
     * onActivityCreated having assigned it first.
     */
    RoomSeeker myRoomSeeker;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.roomwanted_b_about_property, container, false);
        // Needed for onPrepareOptionsMenu to be called, which hides the post and update items
        // while this page shows.
        setHasOptionsMenu(true);

        toggleBudgetType = myView.findViewById(R.id.toggleBudgetType);
        toggleBudgetType.setOnCheckedChangeListener(this);

        toggleSeekerStayRange = myView.findViewById(R.id.toggleSeekerStayRange);
        toggleSeekerStayRange.setOnCheckedChangeListener(this);

        toggleAccomType = myView.findViewById(R.id.toggleAccomType);
        toggleAccomType.setOnCheckedChangeListener(this);

        editTextPreferredPlacePickerInput = myView.findViewById(R.id.editTextPreferredPlacePickerInput);
        editTextPreferredPlacePickerInput.setOnClickListener(this);

        edittextBudgetFrom = myView.findViewById(R.id.edittextBudgetFrom);
        edittextBudgetFrom.addTextChangedListener(new TextChangedListener<EditText>(edittextBudgetFrom) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // Stays 0 when the text is empty or not a whole number, so the cap below never
                // triggers for those.
                int i = 0;
                try{
                    i = Integer.parseInt(target.getText().toString().trim());
                }catch (NumberFormatException ex){
                }

                // Caps the value by dropping the last typed character: typing 5 after 200 gives
                // 2005, which is cut back to 200 and flagged with an error.
                if(i > 2000){
                    //return to limit
                    String str = edittextBudgetFrom.getText().toString();
                    int nCount = str.length() - 1;//Find last letter
                    String stOut = str.substring(0, nCount);
                    // setText and append both notify the text watchers added to this field, this
                    // one included.
                    edittextBudgetFrom.setText("");
                    edittextBudgetFrom.append(stOut);

                    //show error
                    edittextBudgetFrom.setError("Maximum 2000 GBP is allowed...");
                }

                // Empty text stores 0, the value onResume shows again as an empty field; text that
                // cannot be parsed also falls back to 0.
                if(edittextBudgetFrom.getText().toString().length() > 0){
                    try{
                        myRoomSeeker.setBudget_from(Integer.parseInt(edittextBudgetFrom.getText().toString().trim()));
                    }catch (NumberFormatException ex){
                        myRoomSeeker.setBudget_from(0);
                    }
                }else{
                    myRoomSeeker.setBudget_from(0);
                }

            }
        });


        edittextBudgetTo = myView.findViewById(R.id.edittextBudgetTo);
        edittextBudgetTo.addTextChangedListener(new TextChangedListener<EditText>(edittextBudgetTo) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                int i = 0;
                try{
                    i = Integer.parseInt(target.getText().toString().trim());
                }catch (NumberFormatException ex){
                }

                // Same 2000 cap and last-character trim as the lower bound.
                if(i > 2000){
                    //return to limit
                    String str = edittextBudgetTo.getText().toString();
                    int nCount = str.length() - 1;//Find last letter
                    String stOut = str.substring(0, nCount);
                    edittextBudgetTo.setText("");
                    edittextBudgetTo.append(stOut);

                    //show error
                    edittextBudgetTo.setError("Maximum 2000 GBP is allowed...");
                }

                // Empty or unparsable text stores 2000, which onResume turns back into an empty
                // field, so a blank upper bound and a typed 2000 are saved alike.
                if(edittextBudgetTo.getText().toString().length() > 0){
                    try{
                        myRoomSeeker.setBudget_to(Integer.parseInt(edittextBudgetTo.getText().toString().trim()));
                    }catch (NumberFormatException ex){
                        myRoomSeeker.setBudget_to(2000);
                    }
                }else{
                    myRoomSeeker.setBudget_to(2000);
                }
            }
        });

        textviewSelectedDate = myView.findViewById(R.id.textviewSelectedDate);
        mDateSetListener = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // getInstance starts from the current moment, so only the date fields change and
                // the stored date keeps the current time of day. DatePicker months are zero-based
                // like Calendar.MONTH, so month passes through unchanged.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR,year);
                cal.set(Calendar.MONTH,month);
                cal.set(Calendar.DATE,dayOfMonth);
                Date dt = cal.getTime();
                myRoomSeeker.setAvailable_move_from((dt));
                // Formats the value just stored in the seeker, so the label shows exactly what
                // will be saved.
                textviewSelectedDate.setText(AppLocalCache.convertDateToString(myRoomSeeker.getAvailable_move_from()));
                Log.i("MOVE FROM", ""+myRoomSeeker.getAvailable_move_from());
            }
        };
        layoutContainerAvailableDatePicker = (LinearLayout) myView.findViewById(R.id.layoutContainerAvailableDatePicker);
        layoutContainerAvailableDatePicker.setOnClickListener(this);

        imageBtnPlacePicker = (ImageButton) myView.findViewById(R.id.imageBtnPlacePicker);
        imageBtnPlacePicker.setOnClickListener(this);

        imageButtonNext = (Button) myView.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);

        imageButtonPrev = (Button) myView.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        btnSelectCurrency = (Button) myView.findViewById(R.id.btnSelectCurrency);
        btnSelectCurrency.setOnClickListener(this);

        return  myView;
    }





    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so myRoomSeeker is still null while the views are set up. The
        // cast requires the host to be PlaceAdvert_RoomWanted.
        myRoomSeeker = ((PlaceAdvert_RoomWanted)getActivity()).getRoomSeekerToBePosted();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomWanted)getActivity());
        // Fetched again because the leaving callbacks replace myRoomSeeker with whatever the
        // activity returns.
        myRoomSeeker = ((PlaceAdvert_RoomWanted)getActivity()).getRoomSeekerToBePosted();
        Log.i("AvailableFrom", AppLocalCache.convertDateToString(myRoomSeeker.getAvailable_move_from()));
        if(myRoomSeeker.getAvailable_move_from() != null ){
            textviewSelectedDate.setText(AppLocalCache.convertDateToString(myRoomSeeker.getAvailable_move_from()));
        }

        editTextPreferredPlacePickerInput.setText(myRoomSeeker.getAddress());

        // 0 for the lower bound and 2000 for the upper are what the text listeners store for an
        // empty field, so they show as blanks here.
        if(myRoomSeeker.getBudget_from() == 0){
            edittextBudgetFrom.setText("");
        }else{
            edittextBudgetFrom.setText(""+myRoomSeeker.getBudget_from());
        }

        if(myRoomSeeker.getBudget_to() == 2000){
            edittextBudgetTo.setText("");
        }else{
            edittextBudgetTo.setText(""+myRoomSeeker.getBudget_to());
        }

        // Codes match onCheckedChanged: 1 is per week, 2 per month. Any other value is replaced by
        // per month and saved, and check() also fires onCheckedChanged, which writes the type
        // again.
        switch (myRoomSeeker.getBudget_type()) {
            case 1:
                toggleBudgetType.check(R.id.filter_per_week);
                break;
            case 2:
                toggleBudgetType.check(R.id.filter_per_month);
                break;
            default:
                toggleBudgetType.check(R.id.filter_per_month);
                myRoomSeeker.setBudget_type(2);
        }

        // 0 is taken as unset and widened to 24, the top of the 12-month bucket.
        if(myRoomSeeker.getMax_accomodation() == 0){
            myRoomSeeker.setMax_accomodation(24);
        }

        // 1 is weekend, 2 whole week, 3 weekdays, as written by onCheckedChanged; any other code
        // falls back to whole week and is saved.
        switch (myRoomSeeker.getAccomodation_type()) {
            case 1:
                toggleAccomType.check(R.id.filter_avail_period_sat_sun);
                break;
            case 2:
                toggleAccomType.check(R.id.filter_avail_period_week);
                break;
            case 3:
                toggleAccomType.check(R.id.filter_avail_period_mon_fri);
                break;
            default:
                toggleAccomType.check(R.id.filter_avail_period_week);
                myRoomSeeker.setAccomodation_type(2);
        }

        //range of stay
        if(myRoomSeeker.getMin_accomodation() >= 1 && myRoomSeeker.getMin_accomodation() < 3) {
            // Buckets start at the minimums onCheckedChanged stores (1, 3, 6, 12): a minimum of 4
            // falls in 3 to under 6 and selects the 3-month button. Each check() fires
            // onCheckedChanged, which rewrites both min and max for that bucket.
            toggleSeekerStayRange.check(R.id.seekerStayRange_7days);
        }else if(myRoomSeeker.getMin_accomodation() >= 3 && myRoomSeeker.getMin_accomodation() < 6) {
            toggleSeekerStayRange.check(R.id.seekerStayRange_3month);
        }else if(myRoomSeeker.getMin_accomodation() >= 6 && myRoomSeeker.getMin_accomodation() < 12) {
            toggleSeekerStayRange.check(R.id.seekerStayRange_6month);
        }else if(myRoomSeeker.getMin_accomodation() >= 12 && myRoomSeeker.getMin_accomodation() <= 24) {
            toggleSeekerStayRange.check(R.id.seekerStayRange_12month);
        }else{
            // Minimums below 1 or above 24 select nothing; if a button was checked, clearCheck
            // reports id -1 to onCheckedChanged, whose default branch sets min 1 and max 24.
            toggleSeekerStayRange.clearCheck();
        }

        if(myRoomSeeker.getId() == 0)
        {
            //new advert and first time to post
            Currency defaultCurrency = AppLocalCache.getDefaultCurrency(getActivity());
            // The default is written into the seeker as well as shown, so a new advert saves a
            // currency even if the picker is never opened.
            btnSelectCurrency.setText(defaultCurrency.getName());
            myRoomSeeker.setCurrency_id(defaultCurrency.getId());
        }else{
            //existing advert
            Currency currencyById = AppLocalCache.getCurrencyById(getActivity(), myRoomSeeker.getCurrency_id());
            // Caches the advert's own currency as the default, as a currency picker result also
            // does.
            AppLocalCache.cacheDefaultCurrency(getActivity(), currencyById);
            btnSelectCurrency.setText(currencyById.getName());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the edited seeker to the activity and keeps what it returns; onStop and
        // onDestroyView repeat this so edits reach the activity at each stage of leaving.
        myRoomSeeker = ((PlaceAdvert_RoomWanted)getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onStop() {
        super.onStop();
        myRoomSeeker = ((PlaceAdvert_RoomWanted)getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myRoomSeeker = ((PlaceAdvert_RoomWanted)getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
        Log.i("LeavingSeekingProperty",myRoomSeeker.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == PLACE_PICKER_REQUEST){
            if (resultCode == Activity.RESULT_OK){

                // The same three keys are sent to MapActivity from onClick; a missing coordinate
                // reads as 0.
                String address = data.getStringExtra("picked_address");
                Double  latitude = data.getDoubleExtra("picked_lat", 0D);
                Double  longitude = data.getDoubleExtra("picked_lng", 0D);

                myRoomSeeker.setLatitude(latitude);
                myRoomSeeker.setLongitude(longitude);
                myRoomSeeker.setAddress(address);

                // The field shows the address with latitude and longitude appended directly, while
                // the seeker stores the address alone, which is what onResume puts back.
                editTextPreferredPlacePickerInput.setText(address+latitude+"/"+longitude);
            }
        }else if(requestCode == 1001){
            if (resultCode == Activity.RESULT_OK){
                if(data!=null){
                    int currencyId = data.getIntExtra("default_currency_id",-1);
                    if(currencyId!=-1){
                        Currency fetchedCurr = AppLocalCache.getCurrencyById(getActivity(),currencyId);
                        myRoomSeeker.setCurrency_id(currencyId);
                        btnSelectCurrency.setText(fetchedCurr.getName());
                        // The picked currency also becomes the cached default.
                        AppLocalCache.cacheDefaultCurrency(getActivity(),fetchedCurr);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(radioGroup == toggleBudgetType){
            switch (i) {
                case R.id.filter_per_month:
                    myRoomSeeker.setBudget_type(2);
                    break;
                case R.id.filter_per_week:
                    myRoomSeeker.setBudget_type(1);
                    break;
                default:
                    // No selection (id -1) falls back to per month, the same default onResume
                    // applies.
                    myRoomSeeker.setBudget_type(2);
            }
        }else if(radioGroup == toggleSeekerStayRange){
            // Each choice stores a min and max pair: 1–3, 3–6, 6–12 or 12–24. Each max equals the
            // next bucket's min, and onResume maps the min back to a button.
            switch (i) {
                case R.id.seekerStayRange_7days:
                    myRoomSeeker.setMin_accomodation(1);
                    myRoomSeeker.setMax_accomodation(3);
                    break;
                case R.id.seekerStayRange_3month:
                    myRoomSeeker.setMin_accomodation(3);
                    myRoomSeeker.setMax_accomodation(6);
                    break;
                case R.id.seekerStayRange_6month:
                    myRoomSeeker.setMin_accomodation(6);
                    myRoomSeeker.setMax_accomodation(12);
                    break;
                case R.id.seekerStayRange_12month:
                    myRoomSeeker.setMin_accomodation(12);
                    myRoomSeeker.setMax_accomodation(24);
                    break;
                default:
                    myRoomSeeker.setMin_accomodation(1);
                    myRoomSeeker.setMax_accomodation(24);
            }
        }else if(radioGroup == toggleAccomType){
            switch (i) {
                case R.id.filter_avail_period_sat_sun:
                    myRoomSeeker.setAccomodation_type(1);
                    break;
                case R.id.filter_avail_period_mon_fri:
                    myRoomSeeker.setAccomodation_type(3);
                    break;
                case R.id.filter_avail_period_week:
                    myRoomSeeker.setAccomodation_type(2);
                    break;
                default:
                    // Clearing the group stores 0, which the next onResume turns into 2, whole
                    // week.
                    myRoomSeeker.setAccomodation_type(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the location field always opens the map, passing the current address and
        // coordinates under the keys onActivityResult reads back.
        if(view == editTextPreferredPlacePickerInput){
            Intent mapIntent = new Intent(getActivity(), MapActivity.class);
            mapIntent.putExtra("picked_address", myRoomSeeker.getAddress());
            mapIntent.putExtra("picked_lat", myRoomSeeker.getLatitude());
            mapIntent.putExtra("picked_lng", myRoomSeeker.getLongitude());
            startActivityForResult(mapIntent, PLACE_PICKER_REQUEST);

        }else if(view == imageBtnPlacePicker){
            // The picker button opens the map only for a seeker with id 0; for any other id a
            // toast is shown instead.
            if(myRoomSeeker.getId() == 0){
                Intent mapIntent = new Intent(getActivity(), MapActivity.class);
                mapIntent.putExtra("picked_address", myRoomSeeker.getAddress());
                mapIntent.putExtra("picked_lat", myRoomSeeker.getLatitude());
                mapIntent.putExtra("picked_lng", myRoomSeeker.getLongitude());
                startActivityForResult(mapIntent, PLACE_PICKER_REQUEST);
            }else{
                Toast.makeText(getActivity().getApplicationContext(),"Changing location is not allowed. Location could be set once only when advert was created!",Toast.LENGTH_LONG).show();
            }

        }else if(view == imageButtonNext){
            ((PlaceAdvert_RoomWanted)getActivity()).showFragmentByPos(2);
            Log.i("LeavingSeekingProperty",myRoomSeeker.toString());
        }else if(view == imageButtonPrev) {
            ((PlaceAdvert_RoomWanted)getActivity()).showFragmentByPos(0);
            Log.i("LeavingSeekingProperty",myRoomSeeker.toString());
        }else if(view == layoutContainerAvailableDatePicker){
            // The dialog opens on today's date, not on any date already stored in the seeker.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);

            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    mDateSetListener,
                    year, month, day);
            // Sets the dialog window background to transparent behind the Holo dialog theme.
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }else if(view == btnSelectCurrency){
            Intent intent = new Intent(getActivity(),CurrencyList.class);
            // 1001 is the request code onActivityResult checks for the currency result.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        //hide common navigation buttons
        MenuItem postItem = menu.findItem(R.id.menu_item_post_new_r2r);
        // Called because of setHasOptionsMenu(true); both items are hidden while this page's menu
        // is prepared.
        MenuItem updateItem = menu.findItem(R.id.menu_item_update_existing_r2r);
        postItem.setVisible(false);
        updateItem.setVisible(false);
    }
}
