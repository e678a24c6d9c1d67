/*
 * A page of the room-to-rent advert form that shows the advert's bills setting, amenity flags,
 * bill amount and currency, and writes every change the user makes straight back into one shared
 * advert object. On each resume it fetches that advert from the host PlaceAdvert_RoomsToRent
 * activity and sets every checkbox, the amount field and the currency button from it. Checkbox
 * toggles, amount edits and the currency picker's result then update the same object. On pause and
 * stop the object is handed back to the activity. The arrow buttons ask the activity to show
 * another page, and the currency button opens CurrencyList for a result.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.currency_selection.CurrencyList;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.Currency;
import com.obnefen.r4r.models.Room;
import com.obnefen.r4r.models.RoomToRent;

public class RoomToRent_c_Features extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{


    /**
     * Each checkbox below mirrors one 0/1 flag of the advert, and onCheckedChanged tells the boxes
     * apart by reference, so a new box needs both a listener in onCreateView and its own branch
     * there.
     */
    private CheckBox checkBoxAllBillsIncluded;
    private CheckBox checkBoxSharedLivingRoom;
    private CheckBox checkBoxAmenityPetsAllowed;
    private CheckBox checkBoxAmenityTV;
    private CheckBox checkBoxAmenityConcierge;
    private CheckBox checkBoxAmenityCleaner;
    private CheckBox checkBoxAmenityParking;
    private CheckBox checkBoxAmenityShortTermOk;
    private CheckBox checkBoxAmenityDisabledAccess;
    private CheckBox checkBoxAmenityGarden;
    private CheckBox checkBoxAmenityBalcony;
    private CheckBox checkBoxAmenityWifi;
    private CheckBox checkBoxAmenitySmoking;
    private CheckBox checkBoxAmenityAirConditioning;

    /**
     * Holds bills_to_pay as a whole number; it is disabled and emptied while the
     * all-bills-included box is checked.
     */
    private EditText editTextBillAmount;

    /**
     * These are the arrow buttons that move between pages and the button that opens the currency
     * picker and shows the chosen currency's name.
     */
    private Button imageButtonNext;
    private Button imageButtonPrev;
    private Button btnSelectCurrency;

    //The advert being edited on this page
    private RoomToRent myRoomToRent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.roomtorent_c_features,container,false);

        // Without this call, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);

        //Set up the CheckBox and their listeners
        checkBoxAllBillsIncluded = rootView.findViewById(R.id.checkBoxAllBillsIncluded);
        // All fourteen boxes share this fragment as their listener. Because they are registered
        // before onResume runs, its setChecked calls also run onCheckedChanged whenever a box's
        // state actually changes.
        checkBoxAllBillsIncluded.setOnCheckedChangeListener(this);

        checkBoxSharedLivingRoom = rootView.findViewById(R.id.checkBoxSharedLivingRoom);
        checkBoxSharedLivingRoom.setOnCheckedChangeListener(this);

        checkBoxAmenityPetsAllowed = rootView.findViewById(R.id.checkBoxAmenityPetsAllowed);
        checkBoxAmenityPetsAllowed.setOnCheckedChangeListener(this);

        checkBoxAmenityTV = rootView.findViewById(R.id.checkBoxAmenityTV);
        checkBoxAmenityTV.setOnCheckedChangeListener(this);

        checkBoxAmenityConcierge = rootView.findViewById(R.id.checkBoxAmenityConcierge);
        checkBoxAmenityConcierge.setOnCheckedChangeListener(this);

        checkBoxAmenityCleaner = rootView.findViewById(R.id.checkBoxAmenityCleaner);
        checkBoxAmenityCleaner.setOnCheckedChangeListener(this);

        checkBoxAmenityParking = rootView.findViewById(R.id.checkBoxAmenityParking);
        checkBoxAmenityParking.setOnCheckedChangeListener(this);

        checkBoxAmenityShortTermOk = rootView.findViewById(R.id.checkBoxAmenityShortTermOk);
        checkBoxAmenityShortTermOk.setOnCheckedChangeListener(this);

        checkBoxAmenityDisabledAccess = rootView.findViewById(R.id.checkBoxAmenityDisabledAccess);
        checkBoxAmenityDisabledAccess.setOnCheckedChangeListener(this);

        checkBoxAmenityGarden = rootView.findViewById(R.id.checkBoxAmenityGarden);
        checkBoxAmenityGarden.setOnCheckedChangeListener(this);

        checkBoxAmenityBalcony = rootView.findViewById(R.id.checkBoxAmenityBalcony);
        checkBoxAmenityBalcony.setOnCheckedChangeListener(this);

        checkBoxAmenityWifi = rootView.findViewById(R.id.checkBoxAmenityWifi);
        checkBoxAmenityWifi.setOnCheckedChangeListener(this);

        checkBoxAmenitySmoking = rootView.findViewById(R.id.checkBoxAmenitySmoking);
        checkBoxAmenitySmoking.setOnCheckedChangeListener(this);

        checkBoxAmenityAirConditioning = rootView.findViewById(R.id.checkBoxAmenityAirConditioning);
        checkBoxAmenityAirConditioning.setOnCheckedChangeListener(this);



        editTextBillAmount = rootView.findViewById(R.id.r2r_billsToPay);
        editTextBillAmount.addTextChangedListener(new TextChangedListener<EditText>(editTextBillAmount) {
            @Override
            public void onTextChanged(EditText target, Editable s) {

                // Starting at 0 means any unparsable text stores 0. For example, " 250 " is
                // trimmed and stored as 250, while "" and "12.5" both store 0, as does a number
                // outside int range, because parseInt throws on overflow too.
                int billAmount = 0;
                try{
                     billAmount = Integer.parseInt(editTextBillAmount.getText().toString().trim());
                } catch (NumberFormatException e){
                    //text that is not a whole number
                    //leaves the bill amount at 0
                }
                // myRoomToRent is first assigned in onResume, so text restored before then is
                // skipped here; onResume writes the field from the advert anyway.
                if(myRoomToRent != null){
                    myRoomToRent.setBills_to_pay(billAmount);
                }
            }
        });

        //set up navigator buttons
        imageButtonNext = rootView.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);

        imageButtonPrev = rootView.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        btnSelectCurrency = rootView.findViewById(R.id.btnSelectCurrency);
        btnSelectCurrency.setOnClickListener(this);




        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any keyboard left open on another page; the cast requires the host activity to be
        // PlaceAdvert_RoomsToRent.
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomsToRent) getActivity());
        // This must be assigned before the setChecked calls below, since any state change they
        // cause runs onCheckedChanged, which writes into this object.
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).getRoomToRentToBePosted();

        Log.i("RoomToRent_feature_page",myRoomToRent.getRooms_to_rent()+"");

        // A value of 0 means bills are not included, and any other value counts as included.
        // Checking an unchecked box here runs onCheckedChanged, which also zeroes bills_to_pay and
        // disables the field. The explicit setText still empties the field when the box was
        // already checked and no callback fires.
        if(myRoomToRent.getRoom_bills_included()==0){
            checkBoxAllBillsIncluded.setChecked(false);
            // The stored amount is shown as text, so an amount of 0 appears as "0".
            editTextBillAmount.setText(myRoomToRent.getBills_to_pay()+"");
        } else {
            checkBoxAllBillsIncluded.setChecked(true);
            editTextBillAmount.setText("");
        }

        // Each remaining block maps one flag the same way: 0 unchecks the box and any other value
        // checks it.
        if(myRoomToRent.getAmenity_shared_living_room()==0){
            checkBoxSharedLivingRoom.setChecked(false);
        } else {
            checkBoxSharedLivingRoom.setChecked(true);
        }

        if(myRoomToRent.getAmenity_pets_allowed()==0){
            checkBoxAmenityPetsAllowed.setChecked(false);
        } else {
            checkBoxAmenityPetsAllowed.setChecked(true);
        }

        if(myRoomToRent.getAmenity_tv()==0){
            checkBoxAmenityTV.setChecked(false);
        } else {
            checkBoxAmenityTV.setChecked(true);
        }


        if(myRoomToRent.getAmenity_concierge()==0){
            checkBoxAmenityConcierge.setChecked(false);
        } else {
            checkBoxAmenityConcierge.setChecked(true);
        }

        if(myRoomToRent.getAmenity_cleaner()==0){
            checkBoxAmenityCleaner.setChecked(false);
        } else {
            checkBoxAmenityCleaner.setChecked(true);
        }

        if(myRoomToRent.getAmenity_parking()==0){
            checkBoxAmenityParking.setChecked(false);
        } else {
            checkBoxAmenityParking.setChecked(true);
        }

        if(myRoomToRent.getRoom_is_short_term_considered()==0){
            checkBoxAmenityShortTermOk.setChecked(false);
        } else {
            checkBoxAmenityShortTermOk.setChecked(true);
        }

        if(myRoomToRent.getAmenity_disabled_access()==0){
            checkBoxAmenityDisabledAccess.setChecked(false);
        } else {
            checkBoxAmenityDisabledAccess.setChecked(true);
        }

        if(myRoomToRent.getAmenity_garden()==0){
            checkBoxAmenityGarden.setChecked(false);
        } else {
            checkBoxAmenityGarden.setChecked(true);
        }

        if(myRoomToRent.getAmenity_balcony()==0){
            checkBoxAmenityBalcony.setChecked(false);
        } else {
            checkBoxAmenityBalcony.setChecked(true);
        }

        if(myRoomToRent.getAmenity_wifi()==0){
            checkBoxAmenityWifi.setChecked(false);
        } else {
            checkBoxAmenityWifi.setChecked(true);
        }

        if(myRoomToRent.getAmenity_smoking()==0){
            checkBoxAmenitySmoking.setChecked(false);
        } else {
            checkBoxAmenitySmoking.setChecked(true);
        }

        if(myRoomToRent.getAmenity_air_conditioning()==0){
            checkBoxAmenityAirConditioning.setChecked(false);
        } else {
            checkBoxAmenityAirConditioning.setChecked(true);
        }

        // A new advert takes the cached default currency on every resume. A currency picked
        // through CurrencyList survives here only because onActivityResult caches it as the
        // default. An edited advert keeps its own currency and instead makes it the cached
        // default.
        if(myRoomToRent.getId()==0){
            //this is a new item
           Currency defaultCurrency = AppLocalCache.getDefaultCurrency(getActivity());
            btnSelectCurrency.setText(defaultCurrency.getName());
            myRoomToRent.setCurrency_id(defaultCurrency.getId());
        } else {
            //this is an advert being edited
            Currency myCurrency = AppLocalCache.getCurrencyById(getActivity(),myRoomToRent.getCurrency_id());
            AppLocalCache.cacheDefaultCurrency(getActivity(), myCurrency);
            btnSelectCurrency.setText(myCurrency.getName());
        }




    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the edited advert back to the activity before the page is left, and keeps whatever
        // object the activity returns as the one edited from then on.
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the hand-back done in onPause when the page stops, again keeping the object the
        // activity returns.
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The cast holds because only CheckBoxes are registered with this listener. Each branch
        // compares by reference and stores 1 for checked and 0 for unchecked.
        CheckBox thisBox = (CheckBox) buttonView;

        if(thisBox ==checkBoxAllBillsIncluded){
            // Checking the box zeroes the amount, then clears and disables the field. Unchecking
            // only re-enables the field, so the earlier amount is not restored and stays 0 until
            // the user types a new one.
            if(isChecked){
                myRoomToRent.setRoom_bills_included(1);
                editTextBillAmount.setEnabled(false);
                myRoomToRent.setBills_to_pay(0);
                editTextBillAmount.setText("");
                editTextBillAmount.setHint("All bills included");
            } else {
                myRoomToRent.setRoom_bills_included(0);
                editTextBillAmount.setEnabled(true);
                editTextBillAmount.setHint("Enter amount");
            }

        } else if(thisBox ==checkBoxSharedLivingRoom){

            if(isChecked){
                myRoomToRent.setAmenity_shared_living_room(1);
            } else {
                myRoomToRent.setAmenity_shared_living_room(0);
            }

        } else if(thisBox == checkBoxAmenityPetsAllowed){

            if(isChecked){
                myRoomToRent.setAmenity_pets_allowed(1);
            } else {
                myRoomToRent.setAmenity_pets_allowed(0);
            }

        } else if(thisBox == checkBoxAmenityTV){

            if(isChecked){
                myRoomToRent.setAmenity_tv(1);
            } else {
                myRoomToRent.setAmenity_tv(0);
            }

        } else if(thisBox == checkBoxAmenityConcierge){
            if(isChecked){
                myRoomToRent.setAmenity_concierge(1);
            } else {
                myRoomToRent.setAmenity_concierge(0);
            }
        } else if(thisBox == checkBoxAmenityCleaner){
            if(isChecked){
                myRoomToRent.setAmenity_cleaner(1);
            } else {
                myRoomToRent.setAmenity_cleaner(0);
            }
        } else if(thisBox == checkBoxAmenityParking){
            if(isChecked){
                myRoomToRent.setAmenity_parking(1);
            } else {
                myRoomToRent.setAmenity_parking(0);
            }
        } else if(thisBox == checkBoxAmenityShortTermOk){
            if(isChecked){
                myRoomToRent.setRoom_is_short_term_considered(1);
            } else {
                myRoomToRent.setRoom_is_short_term_considered(0);
            }
        } else if(thisBox == checkBoxAmenityDisabledAccess){
            if(isChecked){
                myRoomToRent.setAmenity_disabled_access(1);
            } else {
                myRoomToRent.setAmenity_disabled_access(0);
            }
        } else if(thisBox == checkBoxAmenityGarden){
            if(isChecked){
                myRoomToRent.setAmenity_garden(1);
            } else {
                myRoomToRent.setAmenity_garden(0);
            }
        } else if(thisBox == checkBoxAmenityBalcony){
            if(isChecked){
                myRoomToRent.setAmenity_balcony(1);
            } else {
                myRoomToRent.setAmenity_balcony(0);
            }
        } else if(thisBox == checkBoxAmenityWifi){
            if(isChecked){
                myRoomToRent.setAmenity_wifi(1);
            } else {
                myRoomToRent.setAmenity_wifi(0);
            }
        } else if(thisBox == checkBoxAmenitySmoking){
            if(isChecked){
                myRoomToRent.setAmenity_smoking(1);
            } else {
                myRoomToRent.setAmenity_smoking(0);
            }
        } else if(thisBox == checkBoxAmenityAirConditioning){
            if(isChecked){
                myRoomToRent.setAmenity_air_conditioning(1);
            } else {
                myRoomToRent.setAmenity_air_conditioning(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Page numbers are positions in the host activity's page sequence; from this page, forward
        // goes to 3 and back goes to 1.
        if(view == imageButtonNext){

            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(3);

        } else if(view == imageButtonPrev){
            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(1);
        } else if(view == btnSelectCurrency){
            Intent intent = new Intent(getActivity(),CurrencyList.class);
            // The request code 1001 is what onActivityResult matches to recognise the currency
            // picker's reply.
            startActivityForResult(intent,1001);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a default_currency_id extra changes anything; a missing
        // extra reads as -1 and is ignored.
        if(requestCode==1001) {
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    int currency_id = data.getIntExtra("default_currency_id", -1);
                    if(currency_id!=-1){
                        //this is a result for the currency selection
                        Currency cur = AppLocalCache.getCurrencyById(getActivity(),currency_id);
                        // The currency is set on the advert and on each of its rooms, so all rooms
                        // carry the same currency id as the advert.
                        myRoomToRent.setCurrency_id(currency_id);


                        for(Room p:myRoomToRent.getRooms()){
                            p.setCurrency_id(currency_id);
                        }

                        //update the text in the Select Currency button
                        btnSelectCurrency.setText(cur.getName());
                        // Caching the choice as the default lets onResume keep it for a new
                        // advert, because that branch reads the cached default.
                        AppLocalCache.cacheDefaultCurrency(getActivity(),cur);

                    }
                }

            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both the post and update actions are hidden on this page; the setHasOptionsMenu call in
        // onCreateView is what makes this callback run.
        MenuItem item0 = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem item2 = menu.findItem(R.id.menu_item_update_existing_r2r);
        item0.setVisible(false);
        item2.setVisible(false);
    }
}
