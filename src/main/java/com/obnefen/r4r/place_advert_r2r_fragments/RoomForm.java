/*
 * Edits one Room passed in by the starting Intent and returns it to the caller. onCreate reads the
 * room and the model and currency ids from the extras, then wires up the widgets. Every text
 * watcher, checkbox, radio group and date listener writes straight into room_object, so the object
 * always holds the current form state. onResume pushes the room's values back into the widgets and
 * picks the currency, and Save range-checks rent and deposit before returning the room with
 * RESULT_OK. The currency button opens a list activity with request 1001; its result updates the
 * room, the button text and the cached default currency.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.currency_selection.CurrencyList;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.Currency;
import com.obnefen.r4r.models.Room;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class RoomForm extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Must arrive under the "room_object" extra and is dereferenced unguarded from onCreate on;
     * every listener mutates this same instance and it is returned whole on save.
     */
    Room room_object;

    TextView textViewAvailableFrom;
    CheckBox checkBoxRoomEnsuite, checkboxRoomFurnished;
    EditText editTextDepAmount, editTextRoomCost;
    RadioGroup toggleRoomType, togglePaymentPeriodType, toggleRoomSuitableForOptions;
    Button buttonSaveRoom;
    /**
     * Built in onCreate and handed to each DatePickerDialog that onClick creates, so a picked date
     * lands in room_object and the label.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    LinearLayout layoutContainerSuitableForOptions;
    private Button btnSelectCurrency;

    //Helper vars
    int modelId,modelCurrencyId;

    {modelId=0;modelCurrencyId=0;}
    /* Life Cycle
     * Binding, Listeners...
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Room details");
        }


        room_object = (Room) getIntent().getSerializableExtra("room_object");
         // Both ids fall back to 0 when absent; onResume reads the pair 0/0 as a new room that
         // takes the cached default currency.
         modelId = getIntent().getIntExtra("model_id",0);
        modelCurrencyId = getIntent().getIntExtra("currency_id",0);

        Log.d("DEBUGGER", "onCreate: ModelID: "+modelId+" CurrencyID: "+modelCurrencyId);

        btnSelectCurrency = (Button) findViewById(R.id.btnSelectCurrency);
        btnSelectCurrency.setOnClickListener(RoomForm.this);

        buttonSaveRoom = (Button) findViewById(R.id.buttonSaveRoom);
        buttonSaveRoom.setOnClickListener(this);

        //Initializing Edit Text views
        editTextRoomCost = (EditText) findViewById(R.id.edittextRoomCost);
        // Runs on each edit and parses the whole field; empty or non-numeric text throws
        // NumberFormatException, which resets the rent to 0 instead of keeping the last good
        // value.
        editTextRoomCost.addTextChangedListener(new TextChangedListener<EditText>(editTextRoomCost) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                try {
                    // Above 2000 only the last character is cut, so typing "2005" leaves "200";
                    // since one cut may not bring a long pasted value into range, onClick
                    // re-checks the limit.
                    if(Integer.parseInt(editTextRoomCost.getText().toString())>2000){
                        String cost_value = editTextRoomCost.getText().toString();
                        cost_value = cost_value.substring(0,cost_value.length()-1);
                        editTextRoomCost.setText("");
                        editTextRoomCost.append(cost_value);
                        editTextRoomCost.setError("Maximum 2000 is allowed...");
                    }
                    room_object.setRentCost(Integer.parseInt(editTextRoomCost.getText().toString()));

                }catch (NumberFormatException ex){
                    room_object.setRentCost(0);
                }

            }
        });

        textViewAvailableFrom = (TextView) findViewById(R.id.textViewAvailableFrom);
        textViewAvailableFrom.setOnClickListener(this);
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The calendar starts at the current moment and only year, month and day are
                // replaced, so the stored Date keeps today's time of day; DatePicker's month is
                // zero-based like Calendar's, so it is set unchanged.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date chosenDate = cal.getTime();
                room_object.setAvailableFrom(chosenDate);
                // Shown in the device locale's default date style, which may differ from how the
                // date is stored.
                textViewAvailableFrom.setText(java.text.DateFormat.getDateInstance().format(chosenDate));
            }
        };


        editTextDepAmount = (EditText) findViewById(R.id.editTextDepositAmount);
        editTextDepAmount.addTextChangedListener(new TextChangedListener<EditText>(editTextDepAmount) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                try {
                    // Same trimming as the rent field but with a 1000 ceiling, e.g. "1005" becomes
                    // "100"; unparsable text sets the deposit to 0.
                    if(Integer.parseInt(editTextDepAmount.getText().toString())>1000){
                        String val = editTextDepAmount.getText().toString();
                        val = val.substring(0,val.length()-1);
                        editTextDepAmount.setText("");
                        editTextDepAmount.append(val);
                        editTextDepAmount.setError("Maximum 1000 is allowed...");

                    }
                    room_object.setDeposit(Integer.parseInt(editTextDepAmount.getText().toString()));
                    Log.i("Value",editTextDepAmount.getText()+"");
                }catch (NumberFormatException ex){
                    room_object.setDeposit(0);

                }
            }
        });


        //Initializing Radio Group and Setting Listeners
        togglePaymentPeriodType = (RadioGroup) findViewById(R.id.togglePaymentPeriodType);
        togglePaymentPeriodType.setOnCheckedChangeListener(this);

        toggleRoomType = (RadioGroup) findViewById(R.id.toggleRoomType_ROOMFORM);
        toggleRoomType.setOnCheckedChangeListener(this);

        //Container for a LinearLayout with Main Title and RadioGroup (Radios)
        toggleRoomSuitableForOptions = (RadioGroup) findViewById(R.id.toggleRoomSuitableForOptions);
        toggleRoomSuitableForOptions.setOnCheckedChangeListener(this);

        //Initializing CheckBoxes and Setting Listeners
        checkBoxRoomEnsuite = (CheckBox) findViewById(R.id.checkBoxRoomEnsuite);
        checkBoxRoomEnsuite.setOnCheckedChangeListener(this);
        checkboxRoomFurnished = (CheckBox) findViewById(R.id.checkboxRoomFurnished);
        checkboxRoomFurnished.setOnCheckedChangeListener(this);


        // Holds the "suitable for" radio group; its visibility follows the room type here and in
        // the radio listener.
        layoutContainerSuitableForOptions = (LinearLayout) findViewById(R.id.layoutContainerSuitableForOptions);

        //If Room Type is single or bedsitter hide this Layout as it is pointless
        if (room_object.getRoomType() == 0 || room_object.getRoomType() == 1) {
            //Hide
            layoutContainerSuitableForOptions.setVisibility(View.GONE);
        } else {
            //Show
            layoutContainerSuitableForOptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after onCreate and after returning from the currency list, refilling every widget from
     * room_object; setting checks and text fires the listeners above, which write the same values
     * back into the room.
     */
    @Override
    public void onResume() {
        //Ensuring model cache and up to date
        if(room_object.getAvailableFrom()!=null)
            textViewAvailableFrom.setText(java.text.DateFormat.getDateInstance().format(room_object.getAvailableFrom()));
        // Cost and deposit are restored only when rent is nonzero, so a room with a deposit but no
        // rent shows both fields empty; the (int) cast drops any fractional part before display.
        if(room_object.getRentCost()!=0){
            editTextDepAmount.setText((int) room_object.getDeposit()+"");
            editTextRoomCost.setText((int) room_object.getRentCost()+"");
        }
        if (room_object.getRoomIsEnsuite() == 0) {
            checkBoxRoomEnsuite.setChecked(false);
        } else {
            checkBoxRoomEnsuite.setChecked(true);
        }
        if (room_object.getRoomIsFurnished() == 0) {
            checkboxRoomFurnished.setChecked(false);

        }else{
            checkboxRoomFurnished.setChecked(true);
        }

        Log.i("RoomInfo",room_object.toString());


        // Types 1 to 3 map to the three radios; any other value clears the group, which via the
        // radio listener stores type 0 and hides the suitable-for block.
        switch (room_object.getRoomType()) {
            case 1:
                toggleRoomType.check(R.id.filter_room_type_single_form);
                Log.i("RoomType1",room_object.getRoomType()+"");
                break;
            case 2:
                toggleRoomType.check(R.id.filter_room_type_double_form);
                Log.i("RoomType2",room_object.getRoomType()+"");
                break;
            case 3:
                toggleRoomType.check(R.id.filter_room_type_twin_form);
                Log.i("RoomType3",room_object.getRoomType()+"");
                break;
            default:
                toggleRoomType.clearCheck();
                Log.i("RoomTypeClear",room_object.getRoomType()+"");
                break;
        }

        // Values 1 to 3 select a radio; anything else clears the group, which the radio listener
        // turns into suitable-for type 0.
        switch (room_object.getSuitableForType()) {
            case 1:
                toggleRoomSuitableForOptions.check(R.id.filter_room_for_1_person);
                break;
            case 2:
                toggleRoomSuitableForOptions.check(R.id.filter_room_for_couple);
                break;
            case 3:
                toggleRoomSuitableForOptions.check(R.id.filter_room_for_two_friends);
                break;
            default:
                toggleRoomSuitableForOptions.clearCheck();
        }
        // Only 1 means weekly; any other stored value shows monthly, and the listener then writes
        // 0 back.
        switch (room_object.getPaymentPeriodType()) {
            case 1:
                togglePaymentPeriodType.check(R.id.filter_per_week);
                break;
            default:
                togglePaymentPeriodType.check(R.id.filter_per_month);
                break;
        }


        // The room takes the currency shown on the button. In the second branch the model's
        // currency also becomes the cached default.
        if(modelId==0 && modelCurrencyId==0){
            //proceed as normal
            Log.d("DEBUGGER", "onResume: ModelID: "+modelId+" CurrencyID: "+modelCurrencyId);
            // New-room path: the room simply adopts whatever currency is cached as default.
            Currency defaultCurrency = AppLocalCache.getDefaultCurrency(RoomForm.this);
            btnSelectCurrency.setText(defaultCurrency.getName());
            room_object.setCurrency_id(defaultCurrency.getId());

        }else {
            //proceed as advert browse or edit mode
            Log.d("DEBUGGER", "onResume: ModelID: "+modelId+" CurrencyID: "+modelCurrencyId);
            // Edit path: the model's currency (or one just picked in the list) is looked up by id
            // and also made the app-wide cached default.
            Currency modelCurrency = AppLocalCache.getCurrencyById(RoomForm.this,modelCurrencyId);
            AppLocalCache.cacheDefaultCurrency(RoomForm.this,modelCurrency);
            btnSelectCurrency.setText(modelCurrency.getName());
            room_object.setCurrency_id(modelCurrency.getId());
        }

        super.onResume();
    }

    /* Listener implementations
     * CheckBox, RadioGroup, Button*/

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch has only a default branch, so identity against the two checkbox fields
        // decides which flag is set; both registered listeners are CheckBoxes, so the cast holds.
        switch (buttonView.getId()) {
            default:
                CheckBox cb = (CheckBox) buttonView;
                if (cb == checkBoxRoomEnsuite) {
                    if (isChecked) {
                        room_object.setRoomIsEnsuite(1);
                    } else {
                        room_object.setRoomIsEnsuite(0);
                    }

                } else if (cb == checkboxRoomFurnished) {
                    if (isChecked) {
                        room_object.setRoomIsFurnished(1);
                    } else {
                        room_object.setRoomIsFurnished(0);
                    }
                }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's identity picks the field to update; checkedId -1, as sent when a group is
        // cleared, falls to each default branch.
        if (group == toggleRoomType) {
            switch (checkedId) {
                // Type 1 hides the suitable-for block, 2 and 3 show it, and no selection stores 0
                // and hides it, matching the visibility rule in onCreate.
                case R.id.filter_room_type_single_form:
                    //Bedsitter selected, hide SuitableForOptions
                    room_object.setRoomType(1);
                    layoutContainerSuitableForOptions.setVisibility(View.GONE);
                    break;
                case R.id.filter_room_type_double_form:
                    //Show SuitableFor Options
                    room_object.setRoomType(2);
                    layoutContainerSuitableForOptions.setVisibility(View.VISIBLE);
                    break;
                case R.id.filter_room_type_twin_form:
                    //Show SuitableFor Options
                    room_object.setRoomType(3);
                    layoutContainerSuitableForOptions.setVisibility(View.VISIBLE);
                    break;
                default:
                    room_object.setRoomType(0);
                    //Hide SuitableFor Options
                    layoutContainerSuitableForOptions.setVisibility(View.GONE);
                    break;
            }

        } else if (group == togglePaymentPeriodType) {
            switch (checkedId) {
                case R.id.filter_per_month:
                    // Monthly is 0 and also the fallback when nothing is checked, so the room
                    // never carries an unset period.
                    room_object.setPaymentPeriodType(0);
                    break;
                case R.id.filter_per_week:
                    room_object.setPaymentPeriodType(1);
                    break;
                default:
                    room_object.setPaymentPeriodType(0);
                    break;
            }


        } else if (group == toggleRoomSuitableForOptions) {

            switch (checkedId) {
                case R.id.filter_room_for_1_person:
                    room_object.setSuitableForType(1);

                    break;
                case R.id.filter_room_for_couple:
                    room_object.setSuitableForType(2);
                    break;
                case R.id.filter_room_for_two_friends:
                    room_object.setSuitableForType(3);
                    break;
                default:
                    room_object.setSuitableForType(0);
                    break;
            }


        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttonSaveRoom) {
            Log.i("ROOM_FORM_VALUES: ",room_object.toString());
            // Blocks saving when rent is 0, rent exceeds 2000 or deposit exceeds 1000; e.g. rent
            // 1500 with deposit 1200 shows the toast and stays open.
            if(room_object.getRentCost()==0 || !(room_object.getRentCost()<=2000) ||!(room_object.getDeposit()<=1000) ){
                Toast.makeText(getApplicationContext(),"Room cost is required and should be in allowed range!",Toast.LENGTH_SHORT).show();
            }else {
                Intent result = new Intent();
                // Returned under the same "room_object" key it was received with, so the caller
                // reads it back the same way.
                result.putExtra("room_object", room_object);
                setResult(RESULT_OK, result);
                finish();
            }
        } else if (v == textViewAvailableFrom) {
            Toast.makeText(getApplicationContext(), "Clicked!", Toast.LENGTH_LONG).show();
            // The picker always opens on today's date, not on the room's stored availableFrom.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(
                    RoomForm.this,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    mDateSetListener,
                    year, month, day);
            // A transparent window background leaves only the Holo dialog content visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }else if(v == btnSelectCurrency){
            Intent iCurrencies = new Intent(RoomForm.this, CurrencyList.class);
            // 1001 is the request code that onActivityResult matches.
            startActivityForResult(iCurrencies,1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1001 && resultCode== RESULT_OK){
            if(data!=null){
               // A missing extra yields id 0, which is still passed to the room and to the cache
               // lookup.
               int currency_id = data.getIntExtra("default_currency_id", 0);
                Log.d("DEBUGGER", "onActivityResult: ModelID: "+modelId+" CurrencyID: "+currency_id);
                // Keeping the picked id here makes the onResume that follows take its second
                // branch, so the chosen currency is not replaced by the cached default.
                modelCurrencyId=currency_id;
               room_object.setCurrency_id(currency_id);
               Currency c = AppLocalCache.getCurrencyById(getApplicationContext(),currency_id);
               btnSelectCurrency.setText(c.getName());
                AppLocalCache.cacheDefaultCurrency(RoomForm.this,c);

            }
        }
    }

    /**
     * Only delegates; no result is set, so the caller gets RESULT_CANCELED and the edits in
     * room_object are not returned.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * TOOLBAR
     *
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up also finishes without setResult, so, like Back, it discards the form's changes
            // for the caller.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
