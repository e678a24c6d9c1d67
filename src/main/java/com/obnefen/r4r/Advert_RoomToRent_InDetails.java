/*
 * Shows one room-to-rent advert in full, starting from the RoomToRent passed in the intent and
 * then replacing it with the complete record fetched from the server. onCreate fills the views
 * straight from the intent's object. getProductImagesFromServer then loads the record with its
 * advertiser, documents and rooms, swaps the model field for the parsed result, refills the rooms
 * list and image slider, and runs poplulateViews and refreshViewCount again. The "from" extra, and
 * a comparison of the advert's user id with the cached profile, decide whether the owner controls
 * (edit, status, upgrade, messages) or the visitor controls (message owner, like) appear. The full
 * fetch, like, unlike and status change are all Volley GET requests that carry a bearer token from
 * the USER_INFO preferences, and the three user actions share one ProgressDialog.
 */
package com.obnefen.r4r;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.NonScrollListView;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.lazyimagedownload.ImageLoader;
import com.obnefen.r4r.messages.ChatRoomsList;
import com.obnefen.r4r.messages.MessageForm;
import com.obnefen.r4r.models.ChatMessageModel;
import com.obnefen.r4r.models.MessageOwner;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.Room;
import com.obnefen.r4r.models.RoomToRent;
import com.obnefen.r4r.place_advert_r2r_fragments.PlaceAdvert_RoomsToRent;
import com.obnefen.r4r.report_advert.ReportTypesList;
import com.obnefen.r4r.upgradePlans.Activity_PaymentPackagesContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the bottom action buttons. onClick tells them apart by comparing
 * the clicked view with the stored button fields, so every button registered with this listener
 * needs its own branch there.
 */
public class Advert_RoomToRent_InDetails extends AppCompatActivity implements View.OnClickListener {

    public ImageLoader imageLoader;

    private SliderLayout sliderShow;
    private ProgressBar progressBar;

    /**
     * Holds the advert that every method reads at the moment it runs. It starts as the intent's
     * object and is reassigned to a fresh Gson result when the full record arrives. Click
     * handlers, slider taps and intents built after the fetch therefore carry the server's
     * version, not the one passed in.
     */
    private RoomToRent model;

    private LinearLayout btnSendMessageToOwner, btnContainerForOthersVisit, btnContainerForSelfVisit1, btnContainerForSelfVisit2;
    private LinearLayout btnShareAdvert, btnDeleteSelfAdvert, btnEditSelfAdvert, btnGoMessagesSelfAdvert, buttonUpgradeSelfRoomOffer;
    private ProgressDialog pDialog;
    private Gson gson;

    private FloatingActionButton fab;
    private TextView tvShowLikeCount;
    /**
     * Stays -1 when no profile is cached. It is compared with the advert's user id to hide the
     * like button and the visitor buttons on the user's own advert.
     */
    private int userID = -1;

    private ExpandableRelativeLayout expandableLayoutPopularity, expandableLayoutDescription, expandableLayoutLocationDirection, expandableLayoutAmenities, expandableLayoutCurrHousemates, expandableLayoutAdvertiserStatus;

    /**
     * Set only from the "from" extra. The fetch response handler reads it to reveal both owner
     * containers, so the owner controls appear only after the server has answered.
     */
    public boolean IS_ADVERT_OWNER = false;

    /**
     * The same list object the rooms adapter was built with. After the fetch it is cleared and
     * refilled in place rather than reassigned.
     */
    private ArrayList<Room>     myRoomsArray;
    private NonScrollListView myList;
    private AdapterNewAdvertRoomsShow mySpesAdapterForRooms;
    private Menu menu;

    private TextView tvUpgradeBtnTitle;

    /**
     * Request code passed to startActivityForResult when the report screen is opened.
     */
    private static final int LAUNCH_REPORT_ACTIVITY = 67;

    private TextView tvCurrentStatusText, tvStatusActionText;

    private LinearLayout llHeaderContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_view_room_to_rent);

        imageLoader = new ImageLoader(getApplicationContext());
        // The caller must put a RoomToRent under "roomtorent_obj". getSerializableExtra returns
        // null when the extra is absent, and the log line below and every populate call
        // dereference model straight away.
        model = (RoomToRent) getIntent().getSerializableExtra("roomtorent_obj");
        Log.i("Test currentHousmate: ", model.getIs_currenthousemate_exist() + "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        //Fill the toolbar background when the app bar is fully collapsed
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Switches the toolbar between a solid and a transparent background as the app bar
        // collapses. verticalOffset runs from 0 when fully expanded down to minus the total scroll
        // range when fully collapsed, so the sum is zero only in the collapsed state. With a range
        // of 300, an offset of -300 gives 0 and the solid colour; -299 does not. isShow makes the
        // transparent colour be set once on leaving that state, not on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int     scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and reused for every later one.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    toolbar.setBackgroundColor(Color.parseColor("#47C7B5"));
                } else if (isShow) {
                    isShow = false;
                    // The eight-digit form carries an alpha byte of 00, so this is the same colour
                    // made fully transparent.
                    toolbar.setBackgroundColor(Color.parseColor("#0047C7B5"));
                }
            }
        });

        myList          = findViewById(R.id.listViewAdvertRooms);
        myRoomsArray    = new ArrayList<>();
        // The adapter starts with the currency from the intent's object. After the fetch,
        // setCurrencyId updates it with the currency taken from the rooms.
        mySpesAdapterForRooms = new AdapterNewAdvertRoomsShow(this, myRoomsArray, model.getCurrency_id());
        myList.setAdapter(mySpesAdapterForRooms);

        btnContainerForOthersVisit      = (LinearLayout) findViewById(R.id.containerVisibleWhenOthersVisit);
        btnContainerForSelfVisit1       = (LinearLayout) findViewById(R.id.containerVisibleWhenInSelf1);
        btnContainerForSelfVisit2       = (LinearLayout) findViewById(R.id.containerVisibleWhenInSelf2);
        btnSendMessageToOwner           = (LinearLayout) findViewById(R.id.btnSendMessageToOwner);
        btnShareAdvert                  = (LinearLayout) findViewById(R.id.btnShareAdvert);
        btnDeleteSelfAdvert             = (LinearLayout) findViewById(R.id.buttonRemoveSelfRoomOffer);
        btnGoMessagesSelfAdvert         = (LinearLayout) findViewById(R.id.buttonGoToMessagesSelfRoomOffer);
        btnEditSelfAdvert               = (LinearLayout) findViewById(R.id.buttonEditSelfRoomOffer);
        buttonUpgradeSelfRoomOffer      = (LinearLayout) findViewById(R.id.buttonUpgradeSelfRoomOffer);
        // The upgrade, edit, messages and status buttons start hidden. refreshViewCount, which
        // runs only after a response has parsed, decides which of them to show.
        buttonUpgradeSelfRoomOffer.setVisibility(View.GONE);
        tvUpgradeBtnTitle               = findViewById(R.id.tvUpgradeBtnTitle);
        tvCurrentStatusText             = findViewById(R.id.tvCurrentStatusText);
        tvStatusActionText              = findViewById(R.id.tvStatusActionText);

        llHeaderContainer               = findViewById(R.id.llHeaderContainer);

        btnSendMessageToOwner.setOnClickListener(this);
        btnGoMessagesSelfAdvert.setVisibility(View.GONE);
        btnShareAdvert.setOnClickListener(this);
        btnDeleteSelfAdvert.setOnClickListener(this);
        btnDeleteSelfAdvert.setVisibility(View.GONE);
        btnGoMessagesSelfAdvert.setOnClickListener(this);
        btnEditSelfAdvert.setOnClickListener(this);
        btnEditSelfAdvert.setVisibility(View.GONE);
        buttonUpgradeSelfRoomOffer.setOnClickListener(this);

        sliderShow = (SliderLayout) findViewById(R.id.sliderLayout);
        progressBar    = (ProgressBar) findViewById(R.id.loading_bar);

        GsonBuilder gsonBuilder     = new GsonBuilder();
        // The pattern Gson uses for Date fields of the fetched record: two-digit year and unpadded
        // month. Room availableFrom dates are parsed separately in the response handler with a
        // four-digit-year pattern.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();

        pDialog = new ProgressDialog(this);
        // The user can dismiss the dialog with back. The response handlers still call hidepDialog,
        // which dismisses only when the dialog is showing.
        pDialog.setCancelable(true);


        // A missing "from" extra counts as a visitor. Any value containing "self" marks the owner
        // view: it hides the visitor buttons and sets IS_ADVERT_OWNER. Any other value hides both
        // owner containers.
        String from = (getIntent().getStringExtra("from") != null ?  getIntent().getStringExtra("from") : "others_visit");
        if (from.contains("self")) {
            btnContainerForOthersVisit.setVisibility(View.GONE);
            IS_ADVERT_OWNER = true;
        } else {
            btnContainerForSelfVisit1.setVisibility(View.GONE);
            btnContainerForSelfVisit2.setVisibility(View.GONE);
            btnContainerForOthersVisit.setVisibility(View.VISIBLE);
        }

        Profile currentProfile = AppLocalCache.getProfile(getApplicationContext());
        // userID stays -1 when no profile is cached.
        if (currentProfile != null) { userID = currentProfile.getUser_id(); }
        Log.i("USER ID", "Create username" + model.getCreate_username() + " UserID" + model.getUserID());

        fab = (FloatingActionButton) findViewById(R.id.actionFavouriteAdvertSwitch);
        // Hidden until refreshViewCount sets its icon from the fetched like state.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap picks like or unlike from the model's current is_liked value, which the
                // response handlers update on success. When the user is not logged in, either
                // branch only shows a toast and sends no request.
                if(!model.isIs_liked()) {
                    if (AppLocalCache.isLoggedIn(Advert_RoomToRent_InDetails.this.getApplicationContext())) {
                        setAdvertFavStateLiked();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (AppLocalCache.isLoggedIn(Advert_RoomToRent_InDetails.this.getApplicationContext())) {
                        setAdvertFavStateDisliked();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Hides the visitor buttons when the logged-in user posted this advert, even if "from" did
        // not contain "self". IS_ADVERT_OWNER is left unchanged here, so in that case the owner
        // containers stay hidden.
        btnContainerForOthersVisit.setVisibility( model.getUserID() == userID ? View.GONE : View.VISIBLE );

        // The first pass uses only the intent's data. The fetch started next triggers the second
        // pass with the server record.
        poplulateViews(false);
        getProductImagesFromServer();
    }

    /**
     * Writes the headline facts of the advert into their views. It runs twice, once from the
     * intent's object and once after the fetch, so every view here is set outright rather than
     * added to. The amenity, advertiser and housemate sections are filled by the three helpers
     * called at the end.
     */
    private void poplulateViews(boolean showImagesInSlider) {

        //Populate basic information section
        TextView tvAdvertPriceRent = findViewById(R.id.textViewRentPrice);

        TextView tvAdvertUpdated    = (TextView) findViewById(R.id.textViewAdvertUpdated);
        // Both dates are formatted by AppLocalCache.convertDateToString and share one TextView,
        // split by a newline.
        tvAdvertUpdated.setText("Modified on: " + AppLocalCache.convertDateToString(model.getDate_modified()) + "\nAd expires: " + AppLocalCache.convertDateToString(model.getDate_expired()));

        tvAdvertPriceRent.setText(" " + model.getPrices());

        TextView tvPropertyType = (TextView) findViewById(R.id.tvPropertyType);
        // The label comes from StaticData.PROPERTY_TYPES, looked up by the advert's property type
        // code.
        tvPropertyType.setText(StaticData.PROPERTY_TYPES.get(model.getProperty_type()) + "\t|\t");
        // The type text is read back right after being set, so the bills suffix is added to fresh
        // text. On the second pass it does not stack onto the earlier suffix.
        String sMainType    = tvPropertyType.getText().toString();

        //All bills included
        if (model.getRoom_bills_included() == 1) {

            tvPropertyType.setText(sMainType + "All bills included");

        } else {

            tvPropertyType.setText(sMainType  +  "Bills to pay: " + model.getBills_to_pay() + " pcm");
        }

        TextView tv_id = (TextView) findViewById(R.id.tvAdvertReferenceID);
        tv_id.setText("Reference ID: #" + model.getId());

        TextView tvAdvertTitle = (TextView) findViewById(R.id.textViewAdvertTitle);
        tvAdvertTitle.setText(" " + model.getTitle());

        TextView tvAdvertBedroomCount = (TextView) findViewById(R.id.tvAdvertBedroomCount);
        tvAdvertBedroomCount.setText(" " + model.getRooms_to_rent() + " rooms");

        TextView tvAdvertBathroomCount = (TextView) findViewById(R.id.advertBathroomCount);
        tvAdvertBathroomCount.setText(model.getBathrooms_in_property() + " baths");

        TextView edPropertyDescription = (TextView) findViewById(R.id.room_description);
        edPropertyDescription.setText( "" + model.getDescription() );

        TextView tvPropertyLocation = (TextView) findViewById(R.id.property_location);
        tvPropertyLocation.setText( model.getAddress() + " ");


        TextView tvRoomOfferStayPeriod = (TextView) findViewById(R.id.roomOfferWantedStayPeriod);

        // The minimum stay is bucketed into SEEKER_STAY_DURATION entries. Values 1 to 2 give entry
        // 1, 3 to 5 entry 2, and 6 to 11 entry 3. Entry 4 takes 12 to 24, since 6 to 11 are caught
        // by the branch before it. Anything else, such as 0, a negative value or 30, falls to
        // entry 0. For example, 12 fails the third test because it is not below 12, and lands on
        // entry 4.
        if(model.getRoom_min_stay() >= 1 && model.getRoom_min_stay() < 3) {

            tvRoomOfferStayPeriod.setText( "Stay period wanted:  " + StaticData.SEEKER_STAY_DURATION.get(1) );

        } else if(model.getRoom_min_stay() >= 3 && model.getRoom_min_stay() < 6) {

            tvRoomOfferStayPeriod.setText( "Stay period wanted:  " + StaticData.SEEKER_STAY_DURATION.get(2) );

        } else if(model.getRoom_min_stay() >= 6 && model.getRoom_min_stay() < 12) {

            tvRoomOfferStayPeriod.setText( "Stay period wanted:  " + StaticData.SEEKER_STAY_DURATION.get(3) );

        } else if(  model.getRoom_min_stay() >= 6 && model.getRoom_min_stay() <= 24) {

            tvRoomOfferStayPeriod.setText( "Stay period wanted:  " + StaticData.SEEKER_STAY_DURATION.get(4) );

        } else {

            tvRoomOfferStayPeriod.setText( "Stay period wanted:  " + StaticData.SEEKER_STAY_DURATION.get(0) );

        }

        String sReferenceRequired = "Reference not required";
        // Only the value 1 counts as reference required.
        if (model.getRoom_is_reference_required() == 1) { sReferenceRequired = "Reference required"; }

        TextView tvRoomOffersAvailable = (TextView) findViewById(R.id.roomOfferDaysAvailable);
        // The availability label is looked up in StaticData.AVAILABLE_DAYS by the advert's
        // days-available code and joined with the reference text.
        tvRoomOffersAvailable.setText("Available: " + StaticData.AVAILABLE_DAYS.get(model.getRoom_days_available()) + " | " + sReferenceRequired);


        //--[Features]---------------------
        populatePropertyFeatures();


        //Populate expandable section: Advertiser status
        populateAdvertiserStatusTab();


        //Populate expandable section: Current housemate status
        populateCurrentHousemateTab();

    }


    /**
     * Applies the state that is shown only after the fetch: like icon, view and like counts, VIP
     * styling and advert status. It runs only from the fetch response, after poplulateViews. It
     * also looks up tvShowLikeCount, which the like and unlike handlers later write to.
     */
    private void refreshViewCount() {

        // The icon and the view tag both follow is_liked, so the button matches the state that the
        // next tap will toggle.
        if(model.isIs_liked()) {
            fab.setImageResource(R.drawable.ic_state_halanan);
            fab.setTag("halanan");
        }else {
            fab.setImageResource(R.drawable.ic_state_halanmadyk);
            fab.setTag("halanmadyk");
        }

        //Hide if self advert
        fab.setVisibility(model.getUserID() == userID ? View.GONE : View.VISIBLE );

        TextView viewed = (TextView) findViewById(R.id.tvShowViewCount);
        viewed.setText(model.getView_count() + " times");

        tvShowLikeCount = (TextView) findViewById(R.id.tvShowLikeCount);
        tvShowLikeCount.setText(model.getLike_count() + " times");

        // Only is_vip equal to 1 gets the VIP label, grey filled button and gradient header. Any
        // other value gets the upgrade label and green button, and the header background is
        // cleared, since resource id 0 removes it.
        if (model.getIs_vip() == 1) {

            tvUpgradeBtnTitle.setText("Upgraded VIP");
            tvUpgradeBtnTitle.setTextColor(Color.parseColor("#000000"));
            buttonUpgradeSelfRoomOffer.setBackgroundResource(R.drawable.rounded_grey_btn_bg_filled);

            //Add background with right palette
            llHeaderContainer.setBackgroundResource(R.drawable.gradient_vip_bg);

        } else {

            tvUpgradeBtnTitle.setText("Upgrade");
            tvUpgradeBtnTitle.setTextColor(Color.parseColor("#FFFFFF"));
            buttonUpgradeSelfRoomOffer.setBackgroundResource(R.drawable.rounded_green__btn_bg);
            llHeaderContainer.setBackgroundResource(0);
        }

        // These three are made visible on every parsed fetch, whatever the status.
        buttonUpgradeSelfRoomOffer.setVisibility(View.VISIBLE);
        btnEditSelfAdvert.setVisibility(View.VISIBLE);
        btnGoMessagesSelfAdvert.setVisibility(View.VISIBLE);

        // Status codes 0, 1 and 3 each set the current-status label and the action label, and show
        // the status button. Any other code, 2 included, hides that button and leaves both labels
        // as they were.
        switch (model.getStatus()) {
            case 0: //INACTIVE
                tvCurrentStatusText.setBackgroundColor(Color.parseColor("#DDDDDD"));
                tvCurrentStatusText.setTextColor(Color.parseColor("#5b5b5b"));
                tvCurrentStatusText.setText("Inactive");
                tvStatusActionText.setBackgroundColor(Color.parseColor("#1db3a4"));
                tvStatusActionText.setTextColor(Color.parseColor("#ffffff"));
                tvStatusActionText.setText("Activate");
                btnDeleteSelfAdvert.setVisibility(View.VISIBLE);
                break;
            case 1: //LIVE
                tvCurrentStatusText.setBackgroundColor(Color.parseColor("#1db3a4"));
                tvCurrentStatusText.setTextColor(Color.parseColor("#ffffff"));
                tvCurrentStatusText.setText("Active");
                tvStatusActionText.setBackgroundColor(Color.parseColor("#CF2815"));
                tvStatusActionText.setTextColor(Color.parseColor("#ffffff"));
                tvStatusActionText.setText("Deactivate");
                btnDeleteSelfAdvert.setVisibility(View.VISIBLE);
                break;
            case 3: //EXPIRED
                tvCurrentStatusText.setBackgroundColor(Color.parseColor("#CF2815"));
                tvCurrentStatusText.setTextColor(Color.parseColor("#ffffff"));
                tvCurrentStatusText.setText("Expired");
                tvStatusActionText.setBackgroundColor(Color.parseColor("#47C7B5"));
                tvStatusActionText.setTextColor(Color.parseColor("#ffffff"));
                tvStatusActionText.setText("Make live");
                btnDeleteSelfAdvert.setVisibility(View.VISIBLE);
                break;
            default: //hide status button
                btnDeleteSelfAdvert.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * Styles each amenity pill from one numeric flag on the model. Every pill follows the same
     * rule. A nonzero flag clears the strike-through bit and sets the filled border and white
     * text. Zero sets the strike-through bit, the struck border and grey text. Both branches set
     * every property outright, so the second pass after the fetch flips a pill correctly in either
     * direction.
     */
    private void populatePropertyFeatures() {


        //1. All bills included
        TextView tvAmenity1 = (TextView) findViewById (R.id.amenity_all_bills_included);

        // Any nonzero value counts as included here, while the header in poplulateViews needs
        // exactly 1. With a value of 2, this pill shows included but the header shows bills to
        // pay.
        if (model.getRoom_bills_included() != 0) {

            // ANDing with the inverted flag clears only the strike-through bit and keeps the other
            // paint flags as they were.
            tvAmenity1.setPaintFlags(  tvAmenity1.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity1.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity1.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            // ORing sets just the strike-through bit on top of the existing flags.
            tvAmenity1.setPaintFlags( tvAmenity1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity1.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity1.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        //2. Shared living room
        TextView tvAmenity2 = (TextView) findViewById (R.id.amenity_shared_living_room);

        if (model.getAmenity_shared_living_room()  != 0) {

            tvAmenity2.setPaintFlags(  tvAmenity2.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity2.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity2.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity2.setPaintFlags( tvAmenity2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity2.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity2.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        //3. Pets Considered
        TextView tvAmenity3 = (TextView) findViewById (R.id.amenity_pets_considered);

        if (model.getAmenity_pets_allowed()  != 0) {

            tvAmenity3.setPaintFlags(  tvAmenity3.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity3.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity3.setTextColor(Color.parseColor("#ffffff")); //set text clr
        } else {
            tvAmenity3.setPaintFlags( tvAmenity3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity3.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity3.setTextColor(Color.parseColor("#bfbfbf")); //set text clr
        }


        //4. Television
        TextView tvAmenity4 = (TextView) findViewById (R.id.amenity_tv);

        if (model.getAmenity_tv() != 0) {

            tvAmenity4.setPaintFlags(  tvAmenity4.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity4.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity4.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity4.setPaintFlags( tvAmenity4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity4.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity4.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        //5. Concierge
        TextView tvAmenity5 = (TextView) findViewById (R.id.amenity_concierge);

        if (model.getAmenity_concierge() != 0) {

            tvAmenity5.setPaintFlags(  tvAmenity5.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity5.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity5.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity5.setPaintFlags( tvAmenity5.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity5.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity5.setTextColor(Color.parseColor("#bfbfbf")); //set text clr
        }


        //6. Cleaner
        TextView tvAmenity6 = (TextView) findViewById (R.id.amenity_cleaner);

        if (model.getAmenity_cleaner() != 0) {

            tvAmenity6.setPaintFlags(  tvAmenity6.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity6.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity6.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity6.setPaintFlags( tvAmenity6.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity6.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity6.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        //7. Parking
        TextView tvAmenity7 = (TextView) findViewById (R.id.amenity_parking);

        if (model.getAmenity_parking() != 0) {

            tvAmenity7.setPaintFlags(  tvAmenity7.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity7.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity7.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity7.setPaintFlags( tvAmenity7.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity7.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity7.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        //8. Short term considered
        TextView tvAmenity8 = (TextView) findViewById (R.id.amenity_short_term_considered);

        // This pill follows the advert's short-term-considered flag and uses the same styling
        // rule.
        if (model.getRoom_is_short_term_considered() != 0) {

            tvAmenity8.setPaintFlags(  tvAmenity8.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity8.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity8.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity8.setPaintFlags( tvAmenity8.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity8.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity8.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        //9. Disabled access
        TextView tvAmenity9 = (TextView) findViewById (R.id.amenity_disabled_access);

        if (model.getAmenity_disabled_access() != 0) {

            tvAmenity9.setPaintFlags(  tvAmenity9.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity9.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity9.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity9.setPaintFlags( tvAmenity9.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity9.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity9.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }

        TextView tvAmenity10 = (TextView) findViewById (R.id.amenity_garden);

        if (model.getAmenity_garden() != 0) {

            tvAmenity10.setPaintFlags(  tvAmenity10.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity10.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity10.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity10.setPaintFlags( tvAmenity10.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity10.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity10.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }

        TextView tvAmenity11 = (TextView) findViewById (R.id.amenity_balcony);

        if (model.getAmenity_balcony() != 0) {

            tvAmenity11.setPaintFlags(  tvAmenity11.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity11.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity11.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity11.setPaintFlags( tvAmenity11.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity11.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity11.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }

        TextView tvAmenity12 = (TextView) findViewById (R.id.amenity_wifi);

        if (model.getAmenity_wifi() != 0) {

            tvAmenity12.setPaintFlags(  tvAmenity12.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity12.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity12.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity12.setPaintFlags( tvAmenity12.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity12.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity12.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        TextView tvAmenity13 = (TextView) findViewById (R.id.amenity_smoking);

        if (model.getAmenity_smoking() != 0) {

            tvAmenity13.setPaintFlags(  tvAmenity13.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity13.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity13.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            tvAmenity13.setPaintFlags( tvAmenity13.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity13.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity13.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }


        TextView tvAmenity14 = (TextView) findViewById (R.id.amenity_air_conditioning);

        if (model.getAmenity_air_conditioning() != 0) {

            tvAmenity14.setPaintFlags(  tvAmenity14.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            tvAmenity14.setBackgroundResource(R.drawable.rounded_border); //set bg
            tvAmenity14.setTextColor(Color.parseColor("#ffffff")); //set text clr
        } else {

            tvAmenity14.setPaintFlags( tvAmenity14.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            tvAmenity14.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            tvAmenity14.setTextColor(Color.parseColor("#bfbfbf")); //set text clr
        }

    }

    /**
     * Fills the advertiser section: the role label, the company name row, the name lines and the
     * phone numbers the advertiser chose to show.
     */
    private void populateAdvertiserStatusTab() {

        TextView tvAdvertiserType = (TextView) findViewById(R.id.advertiser_type);
        // The role label comes from StaticData.ADVERTISER_ROLES, looked up by the advert's role
        // code.
        String sAdvertiserType  = StaticData.ADVERTISER_ROLES.get(model.getAdvertiser_role());
        tvAdvertiserType.setText("" + sAdvertiserType);

        LinearLayout containerCompanyName   = (LinearLayout) findViewById(R.id.containerCompanyName);
        TextView tvCompanyName              = (TextView) findViewById(R.id.tv_company_name);

        // Role code 4 is the only one that shows the company name row; every other code hides it.
        if ( model.getAdvertiser_role() == 4 ) {
            containerCompanyName.setVisibility(View.VISIBLE);
            tvCompanyName.setText( "" + model.getCompanyname() );
        } else {
            containerCompanyName.setVisibility(View.GONE);
        }

        TextView tvAdvertiserCreateUsername =  (TextView) findViewById(R.id.advertiser_name);
        // Null name fields are replaced with empty strings on the model itself, so the joined text
        // never shows "null". The change stays on the model and travels with it into the edit
        // screen's intent.
        if (model.getEdited_username() == null) {model.setEdited_username(""); }
        if (model.getFirstname() == null) {model.setFirstname(""); }
        if (model.getLastname() == null) {model.setLastname(""); }
        if (model.getCreate_username() == null) {model.setCreate_username(""); }

        // Four lines are joined with " \n": edited name, first name, last name and creating user
        // name. An empty field still leaves its line break, so blank lines can appear.
        tvAdvertiserCreateUsername.setText(model.getEdited_username() + " \n" + model.getFirstname() + " \n" + model.getLastname() + " \n" +  model.getCreate_username());

        TextView tvPhoneNumbers     = (TextView) findViewById(R.id.advertiser_phone_number);
        // Long-pressing the phone view calls onCreateContextMenu, which copies this view's text.
        registerForContextMenu(tvPhoneNumbers);

        String mobileNumber = "";
        // A number appears only when its display flag is exactly 1 and the value is not null.
        if (model.getIs_display_mobile_phone() == 1 && model.getMobile_phone() != null) {
            mobileNumber = "" + model.getMobile_phone();
        }
        String landlineNumber = "";
        if (model.getIs_display_phone() == 1 && model.getPhone() != null) {
            landlineNumber = "" + model.getPhone();
        }
        // With only the mobile number shown, the text is that number, then " \n", then an empty
        // landline line. When both numbers are empty, the text becomes "Message me". That test
        // checks the two numbers themselves, not the joined text, which always contains " \n".
        tvPhoneNumbers.setText(mobileNumber + " \n" + landlineNumber);

        if (mobileNumber.trim().isEmpty() && landlineNumber.trim().isEmpty()) {
            tvPhoneNumbers.setText("Message me");
        }
    }


    //Populates the "Current Housemates" expandable tab
    private void populateCurrentHousemateTab() {

        LinearLayout containerCurrentHousemate  = (LinearLayout) findViewById(R.id.containerCurrentHousemate);
        TextView tvNoCurrentHousemates      = (TextView) findViewById(R.id.tvNoCurrHousemates);
        // A value of 0 hides the housemate details and shows the no-housemates text. Any nonzero
        // value shows the details.
        if(model.getIs_currenthousemate_exist() == 0) {
            containerCurrentHousemate.setVisibility(View.GONE);
            tvNoCurrentHousemates.setVisibility(View.VISIBLE);
        } else {
            containerCurrentHousemate.setVisibility(View.VISIBLE);
        }

        TextView currHousemateGender = (TextView) findViewById(R.id.curr_housemate_gender);
        // The gender and occupation labels are looked up in StaticData by the model's codes.
        currHousemateGender.setText(""+StaticData.CURRENTMATES_GENDER.get(model.getMate_gender()));


        //4. Occupation --------------------
        TextView currHousemateOccupation = (TextView) findViewById (R.id.curr_housemate_occupation);
        currHousemateOccupation.setText("" + StaticData.SEEKER_OCCUPATION.get(model.getMate_occupation()));


        //5. Age ---------------------------
        TextView currHousemateAge = (TextView) findViewById(R.id.curr_housemate_age);

        // A 0 age is taken as unset and replaced on the model: 18 for the minimum, 80 for the
        // maximum. So min 0 and max 30 display as "18 - 30". The replacement stays on the model,
        // so the edit screen later receives 18 and 80 instead of 0.
        if(model.getMate_min_age() == 0) { model.setMate_min_age(18); }
        if(model.getMate_max_age() == 0) { model.setMate_max_age(80); }

        currHousemateAge.setText( model.getMate_min_age() + " - " + model.getMate_max_age());

        //6. Vegetarian -------------------
        TextView currHousemateVegetarian = (TextView) findViewById (R.id.curr_housemate_vegetarian);

        if (model.getMate_misc_vegeterian_preffered() != 0) {

            currHousemateVegetarian.setPaintFlags(  currHousemateVegetarian.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            currHousemateVegetarian.setBackgroundResource(R.drawable.rounded_border); //set bg
            currHousemateVegetarian.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            currHousemateVegetarian.setPaintFlags( currHousemateVegetarian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            currHousemateVegetarian.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            currHousemateVegetarian.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }

        //7. Couple friendly-----------------
        TextView currHousemateCouple = (TextView) findViewById (R.id.curr_housemate_couple);

        if (model.getMate_is_couple_welcome() != 0) {

            currHousemateCouple.setPaintFlags(  currHousemateCouple.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            currHousemateCouple.setBackgroundResource(R.drawable.rounded_border); //set bg
            currHousemateCouple.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            currHousemateCouple.setPaintFlags( currHousemateCouple.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            currHousemateCouple.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            currHousemateCouple.setTextColor(Color.parseColor("#bfbfbf")); //set text clr

        }

        //8. Has Children-------------------------
        TextView currHousemateChildren = (TextView) findViewById (R.id.curr_housemate_children);

        if (model.getMate_children_in_house() != 0) {

            currHousemateChildren.setPaintFlags(  currHousemateChildren.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            currHousemateChildren.setBackgroundResource(R.drawable.rounded_border); //set bg
            currHousemateChildren.setTextColor(Color.parseColor("#ffffff")); //set text clr

        } else {

            currHousemateChildren.setPaintFlags( currHousemateChildren.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            currHousemateChildren.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            currHousemateChildren.setTextColor(Color.parseColor("#bfbfbf")); //set text clr
        }


        //9. Has pets-------------------------
        TextView currHousemateHasPet = (TextView) findViewById (R.id.curr_housemate_has_pet);

        if (model.getMate_pets() != 0) {

            currHousemateHasPet.setPaintFlags(  currHousemateHasPet.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
            currHousemateHasPet.setBackgroundResource(R.drawable.rounded_border); //set bg
            currHousemateHasPet.setTextColor(Color.parseColor("#ffffff")); //set text clr
        } else {

            currHousemateHasPet.setPaintFlags( currHousemateHasPet.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            currHousemateHasPet.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
            currHousemateHasPet.setTextColor(Color.parseColor("#bfbfbf")); //set text clr
        }

        //10. LGBT Friendly options-------------------------
        TextView currHousemateLGBT = (TextView) findViewById (R.id.curr_housemate_lgbt);

        //Determine label style based on the orientation option
        switch (model.getMate_orientation()) {
            // For orientations 0, 1 and 2, the second switch below sets visibility and style
            // again, so this one's effect lasts only for other codes. Those end up hidden, because
            // the second switch leaves them alone. For example, orientation 7 ends GONE, while
            // orientation 2 is first struck through here and then restyled plain below.
            case 0: //undisclosed
                currHousemateLGBT.setVisibility(View.GONE);
                break;

            case 1: //only flatshare to LGBT
                currHousemateLGBT.setPaintFlags( currHousemateLGBT.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
                currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                break;

            case 2: //open to all LGBT friendly share
                currHousemateLGBT.setPaintFlags( currHousemateLGBT.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
                currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border_strike_text); //set bg
                currHousemateLGBT.setTextColor(Color.parseColor("#bfbfbf")); //set text clr
                break;

            default: //hide label
                currHousemateLGBT.setVisibility(View.GONE);
                break;
        }


        // With the inclusion flag at 0, orientations 0 and 1 both show "UNDISCLOSED". Orientation
        // 2 gets its text but is made INVISIBLE, which still keeps its space in the layout. With
        // any other flag value, each orientation shows its own text.
        if (model.getMate_is_orientation_inlcuded() == 0 ) {

            switch (model.getMate_orientation()) {
                case 0: //undisclosed
                    currHousemateLGBT.setVisibility(View.VISIBLE);
                    currHousemateLGBT.setText("LGBTQ+ info: UNDISCLOSED");
                    currHousemateLGBT.setPaintFlags(currHousemateLGBT.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                    currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                    break;

                case 1: //only flatshare to LGBT
                    currHousemateLGBT.setVisibility(View.VISIBLE);
                    currHousemateLGBT.setText("LGBTQ+ info: UNDISCLOSED");
                    currHousemateLGBT.setPaintFlags(currHousemateLGBT.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                    currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                    break;

                case 2: //open to all LGBT friendly share
                    currHousemateLGBT.setVisibility(View.INVISIBLE);
                    currHousemateLGBT.setText("LGBTQ+ info: LGBT+ Friendly share");
                    currHousemateLGBT.setPaintFlags(currHousemateLGBT.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                    currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                    break;

                default:
                    break;
            }

        } else {

            switch (model.getMate_orientation()) {
                case 0: //undisclosed
                    currHousemateLGBT.setVisibility(View.VISIBLE);
                    currHousemateLGBT.setText("LGBTQ+ info: UNDISCLOSED");
                    currHousemateLGBT.setPaintFlags(currHousemateLGBT.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                    currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                    break;

                // Only in this branch does orientation 1 show its own flatshare-only text.
                case 1: //only flatshare (LGBT+ Flatshare only)
                    currHousemateLGBT.setVisibility(View.VISIBLE);
                    currHousemateLGBT.setText("LGBTQ+ info: LGBT+ Flatshare only");
                    currHousemateLGBT.setPaintFlags( currHousemateLGBT.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG) );
                    currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                    currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                    break;

                case 2: //open to all LGBT friendly share
                    currHousemateLGBT.setVisibility(View.VISIBLE);
                    currHousemateLGBT.setText("LGBTQ+ info: LGBT+ Friendly share");
                    currHousemateLGBT.setPaintFlags(currHousemateLGBT.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    currHousemateLGBT.setBackgroundResource(R.drawable.rounded_border); //set bg
                    currHousemateLGBT.setTextColor(Color.parseColor("#ffffff")); //set text clr
                    break;

                default:
                    break;
            }

        }

    }


    /*
    * Expandable list toggle for Popularity section
    * */
    public void expandableButtonTogglePopularity(View view) {

        // Each toggle handler looks its layout up again on every tap and flips it between expanded
        // and collapsed; the field keeps only the last lookup. The public single-View signature is
        // the form Android needs for a handler named in a layout's onClick attribute.
        expandableLayoutPopularity = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutPopularity);
        expandableLayoutPopularity.toggle(); // toggle expand and collapse
    }


    /*
    * Expandable list toggle for Location & Directions section
    * */
    public void expandableButtonLocationDirection(View view) {

        expandableLayoutLocationDirection = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutLocationDirection);
        expandableLayoutLocationDirection.toggle(); // toggle expand and collapse

    }


    /*
    * Expandable list toggle for Amenities section
    * */
    public void expandButtonToggleAmenities (View view) {
        expandableLayoutAmenities = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutAmenities);
        expandableLayoutAmenities.toggle(); // toggle expand and collapse
    }


    public void expandButtonToggleCurrentHousemate (View view) {
        // Toggles the housemates section, whose inner details populateCurrentHousemateTab may
        // already have hidden when there are no housemates.
        expandableLayoutCurrHousemates = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutCurrHousemates);
        expandableLayoutCurrHousemates.toggle(); // toggle expand and collapse
    }


    public void expandButtonToggleAdvertiserStatus(View view) {
        expandableLayoutAdvertiserStatus = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutAdvertiserStatus);
        expandableLayoutAdvertiserStatus.toggle(); // toggle expand and collapse
    }


    /*
    * Expandable list toggle for Description section
    * */
    public void expandableButtonToggleDescription(View view) {

        expandableLayoutDescription = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutDescription);
        expandableLayoutDescription.toggle(); // toggle expand and collapse

    }

    /**
     * Loads the full advert record, expanded with advertiser, documents and rooms, and rebuilds
     * the screen from it. A missing required key throws JSONException, which the catch only logs.
     * The views then stay as they were, although model may already have been replaced by that
     * point.
     */
    private void getProductImagesFromServer() {

        // The record is requested by the id of the advert passed in the intent.
        String URL = StaticData.baseUrl + "flat-offer/view?expand=advertiser,documents,rooms&id="  + model.getId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The owner containers are revealed as soon as any response arrives,
                        // before parsing, so they show even when the body then fails to parse.
                        if (IS_ADVERT_OWNER) {
                            btnContainerForSelfVisit1.setVisibility(View.VISIBLE);
                            btnContainerForSelfVisit2.setVisibility(View.VISIBLE);
                        }
                        Log.i("JSON_RESPONSE_IMAGES: ", response);
                        try {

                            JSONObject mainObject   = new JSONObject(response);
                            // The whole body replaces the model. Gson leaves any field absent from
                            // the response at its Java default, so values that only the intent's
                            // object had are lost.
                            model = gson.fromJson(mainObject.toString(), RoomToRent.class);

                            MessageOwner owner = new MessageOwner();

                            // The advertiser object is required. Its avatar URL is loaded with
                            // Glide into the header avatar view.
                            JSONObject advertiserJson = mainObject.getJSONObject("advertiser");
                            owner   = gson.fromJson(advertiserJson.toString(), MessageOwner.class);
                            ImageView imvAdvertiserAvatar = findViewById(R.id.imvAdvertiserAvatar);
                            Glide   .with(getApplicationContext()).load(owner.getAvatarUrl() + "").into(imvAdvertiserAvatar);

                            //find documents, make a temp list from it then set it as the model's images
                            JSONArray documentsArray    = mainObject.getJSONArray("documents");
                            ArrayList<MyCustomImage> tempImageArr = new ArrayList<>();
                            for (int i = 0; i < documentsArray.length(); i++) {

                                JSONObject docObj = documentsArray.getJSONObject(i);
                                MyCustomImage tempImgObj = new MyCustomImage();
                                tempImgObj.setImageServerID(docObj.getInt("id"));
                                tempImgObj.setImageServerPath(docObj.getString("url"));
                                tempImgObj.setIs_main(docObj.getInt("is_main"));

                                // Adding at index i to a list of size i appends, so the images
                                // keep the server's order.
                                tempImageArr.add(i, tempImgObj);
                                Log.i("Attached " + i, tempImgObj.getImageServerPath());
                            }

                            model.setImages(tempImageArr);

                            // Separate from Gson's date pattern; this one expects a four-digit
                            // year and a two-digit month for availableFrom.
                            SimpleDateFormat formatter  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date parsedDate = null;

                            JSONArray roomsArray    = mainObject.getJSONArray("rooms");
                            ArrayList<Room> tempRoomsArr = new ArrayList<>();
                            for (int i = 0; i < roomsArray.length(); i++) {

                                JSONObject roomObj = roomsArray.getJSONObject(i);
                                Room room = new Room();
                                room.setPosInList(i);
                                // paymentPeriodType, rentCost, roomIsEnsuite, roomIsFurnished,
                                // roomType and deposit are read with getInt, which throws when a
                                // key is missing or not numeric, so all six are required. Only
                                // currency_id and suitableForType below fall back to 0 on their
                                // own.
                                room.setPaymentPeriodType(roomObj.getInt("paymentPeriodType"));
                                if (roomObj.get("paymentPeriodType") == null) { room.setPaymentPeriodType(0); }
                                else { room.setPaymentPeriodType(roomObj.getInt("paymentPeriodType")); }
                                room.setRentCost(roomObj.getInt("rentCost"));
                                room.setRoomIsEnsuite(roomObj.getInt("roomIsEnsuite"));
                                room.setRoomIsFurnished(roomObj.getInt("roomIsFurnished"));
                                room.setRoomType(roomObj.getInt("roomType"));
                                room.setDeposit(roomObj.getInt("deposit"));
                                try { room.setCurrency_id(roomObj.getInt("currency_id"));
                                } catch (JSONException e) { room.setCurrency_id(0); }

                                //------
                                try { room.setSuitableForType(roomObj.getInt("suitableForType"));
                                } catch (JSONException e) { room.setSuitableForType(0); }

                                // A date that does not match the pattern is only printed; that
                                // room gets no availableFrom and the loop carries on. A missing
                                // availableFrom key is different: getString throws JSONException,
                                // which this ParseException catch does not take, so the outer
                                // catch ends the handler.
                                try {
                                    parsedDate = formatter.parse(roomObj.getString("availableFrom"));
                                    room.setAvailableFrom(parsedDate);
                                } catch (ParseException e) { e.printStackTrace(); }

                                //------
                                tempRoomsArr.add(i, room);
                                // Each room overwrites the model's currency, so the last room
                                // wins. Rooms with currency 1 then 2 leave the model at 2. With no
                                // rooms, the model keeps the currency Gson parsed from the body.
                                model.setCurrency_id(room.getCurrency_id()); //last room will set currency for all rooms(by default)
                            }

                            model.setRooms(tempRoomsArr);
                            //Clear and add
                            myRoomsArray.clear();
                            // The adapter's list is emptied and refilled rather than reassigned,
                            // and notifyDataSetChanged below redraws the rows.
                            myRoomsArray.addAll(model.getRooms());
                            Log.i("RoomsCount", "Count = " + myRoomsArray.size());

                            // The currency is set before notifying, so the redrawn rows use the
                            // rooms' currency.
                            mySpesAdapterForRooms.setCurrencyId( model.getCurrency_id() );
                            mySpesAdapterForRooms.notifyDataSetChanged();

                            //Images
                            if(tempImageArr.size() > 0) {
                                // With no documents the slider is not touched and stays empty,
                                // since onCreate never fills it.
                                showImagesInSlider();
                            }

                            // The second pass rewrites the basic views from the server record.
                            // refreshViewCount then adds the counts, like icon, VIP styling and
                            // status controls.
                            poplulateViews(true);
                            refreshViewCount();

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Log.d("POLATSOFT", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed => Json exception Failed! : " : e.getMessage()));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged. The page keeps the intent's
                        // data, and the owner containers and status buttons stay hidden.
                        Log.d("Volley error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());
                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header map is built for each request, so a login or logout between requests
                // is picked up.
                Map<String, String> headers = new HashMap<>();
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_INFO", 0);
                headers.put("Content-Type", "application/json");

                if (AppLocalCache.isLoggedIn(getApplicationContext())) {
                    // The token is sent only for a logged-in user. A missing stored token becomes
                    // the text "unauthorizedUser".
                    headers.put("Authorization", "Bearer " + sharedPreferences.getString("authToken", "unauthorizedUser"));
                }

                return headers;
            }

        };

        // Volley delivers listener callbacks on the main thread by default, which lets the
        // handlers above touch views directly.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    private void showpDialog() {
        // The check means repeated calls from several handlers do not show the dialog twice.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }


    private void hidepDialog() {
        if (pDialog.isShowing()) { pDialog.dismiss(); }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        hidepDialog();
        super.onDestroy();
    }


    /**
     * Rebuilds the slider from model.getImages(). It removes existing slides and stops
     * auto-cycling first, so a second call does not stack duplicates. It then adds one slide per
     * image in list order and moves to the first.
     */
    private void showImagesInSlider() {
        progressBar    = (ProgressBar) findViewById(R.id.loading_bar);

        sliderShow.removeAllSliders();
        sliderShow.stopAutoCycle();

        for (int i = 0; i < model.getImages().size(); i++) {

            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView.image(model.getImages().get(i).getImageServerPath());
            // The click handler reads model and the slider's current position at tap time, so the
            // preview gets the full image list and opens on the slide being shown.
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    Intent intent = new Intent(getApplicationContext(), ImagePreviewSlider.class);
                    intent.putExtra("room_object", model);
                    intent.putExtra("position", sliderShow.getCurrentPosition());
                    startActivity(intent);
                }
            });

            Log.i("Slider Image " + i, model.getImages().get(i).getImageServerPath());


            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide's bundle carries its image path under "extra".
            textSliderView.getBundle().putString("extra", model.getImages().get(i).getImageServerPath());

            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderShow.addSlider(textSliderView);
        }

        sliderShow.setCurrentPosition(0, true);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

    }


    /**
     * Asks the server to add this advert to the user's favourites. On success it switches the like
     * icon, marks the model as liked and raises the shown count by one. It is called only from the
     * like button, for a logged-in user.
     */
    private void setAdvertFavStateLiked() {
        // These parameters are appended directly to URL_GET_ADD_TO_MY_FAV_LIST, so that constant
        // must end where a query parameter can follow.
        String postParams = "advert_id=" + model.getId() + "&advert_type=flat_offer&activity_type=1";
        pDialog.setMessage("Adding to your favourite adverts!");
        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.URL_GET_ADD_TO_MY_FAV_LIST + postParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes whether or not the body parses.
                hidepDialog();
                Log.i("Response: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Boolean.valueOf is true only for the text "true", in any letter case. A
                    // status of "1" or "yes" therefore counts as failure and shows the toast with
                    // the server's message.
                    Boolean serverStatus  = Boolean.valueOf(jsonObject.getString("status"));
                    String  message       = String.valueOf(jsonObject.getString("message"));
                    int     likeCount       = 0;
                    if (serverStatus) {
                        Toast.makeText(getApplicationContext(), "Added to your Favourites!", Toast.LENGTH_SHORT).show();
                        fab.setImageResource(R.drawable.ic_state_halanan);
                        fab.setTag("halanan");

                        // The count is raised locally by one and not read back from the server.
                        likeCount = model.getLike_count() + 1;
                        model.setLike_count(likeCount); //increase the count
                        model.setIs_liked(true);
                        tvShowLikeCount.setText(likeCount + " times");

                    } else {
                        Toast.makeText(getApplicationContext(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_INFO", 0);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Unlike the fetch, this request always sends the token; the fab handler has
                // already checked login.
                headers.put("Authorization", "Bearer " + sharedPreferences.getString("authToken", "unauthorizedUser"));
                return headers;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Asks the server to remove this advert from the user's favourites. On success it resets the
     * icon, marks the model as not liked and lowers the shown count by one.
     */
    private void setAdvertFavStateDisliked() {
        // Unlike the like request, there is no activity_type here. These parameters are appended
        // to URL_GET_REMOVE_TO_MY_FAV_LIST.
        String postParams = "advert_id=" + model.getId() + "&advert_type=flat_offer";
        pDialog.setMessage("Removing from your favourite adverts!");
        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.URL_GET_REMOVE_TO_MY_FAV_LIST + postParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidepDialog();
                Log.i("Response: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean serverStatus  = Boolean.valueOf(jsonObject.getString("status"));
                    // On removal, the failure text comes from "errors". If that key is missing, the
                    // text is empty.
                    String  message       = String.valueOf(jsonObject.optString("errors"));
                    int     likeCount     = 0;
                    if (serverStatus) {
                        Toast.makeText(getApplicationContext(), "Removed from your Favourites!", Toast.LENGTH_SHORT).show();
                        fab.setImageResource(R.drawable.ic_state_halanmadyk);
                        fab.setTag("halanmadyk");

                        likeCount = model.getLike_count();
                        // A count of 3 becomes 2, while 0 stays 0 rather than going negative.
                        if (likeCount > 0) { likeCount--; } // decrease if greater than 0
                        model.setLike_count(likeCount); //decrease the count
                        model.setIs_liked(false);
                        tvShowLikeCount.setText(likeCount + " times");

                    } else {
                        Toast.makeText(getApplicationContext(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_INFO", 0);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sharedPreferences.getString("authToken", "unauthorizedUser"));
                return headers;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, and action_info opens the report list. The super call still runs
        // for every item.
        switch (item.getItemId()) {

            case android.R.id.home: //back
                finish();
                break;

            case R.id.action_info:
                // The report screen gets the advert type and id, and is started with
                // LAUNCH_REPORT_ACTIVITY as its request code.
                Intent intent = new Intent(this, ReportTypesList.class);
                intent.putExtra("ad_type", "flat_offer");
                intent.putExtra("ad_id", model.getId());
                startActivityForResult(intent, LAUNCH_REPORT_ACTIVITY);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so hideOption and showOption can find items later. Both depend on this
        // having run first.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }


    /**
     * Copy text to clipboard
     * */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Adds one "Copy phone number" item whose id is the pressed view's id. It copies the
        // view's text to the clipboard at once, while the menu is being built on the long-press.
        // Only the phone number view is registered for a context menu, which is why the cast to
        // TextView holds.
        int group_id = 0, order = 0;
        menu.add(group_id, v.getId(), order, "Copy phone number");

        TextView textView = (TextView) v;
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText( textView.getText() );
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        // Buttons are matched by identity against the stored fields.
        if (v == btnSendMessageToOwner) {

            if (AppLocalCache.isLoggedIn(getApplicationContext())) {

                // The new message carries only this advert's id. MessageForm receives it as
                // "message_object".
                ChatMessageModel message = new ChatMessageModel();
                message.setFlat_offer_id(model.getId());
                Intent intent = new Intent(this, MessageForm.class);
                intent.putExtra("message_object", message);
                startActivity(intent);

            } else {

                Toast.makeText(getApplicationContext(), "Please log in/register to send/receive messages!", Toast.LENGTH_LONG).show();
            }

        } else if (v == btnShareAdvert) {

            // The share link is the advert's view path on baseUrl. String.replace puts it in place
            // of every "@" in the share_text string.
            String shareUrl = StaticData.baseUrl + "flat-offer/view?id=" + model.getId();
            String shareText = getString(R.string.share_text).replace("@", shareUrl);

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));

        } else if (v == btnDeleteSelfAdvert) {

            // This button, after confirmation, sends a status change through
            // changeStatusMyRoomOfferAdvert.
            String sMissionText = "Are you sure to that you want to change status of this advert?";
            showConfirmDialogAndDelete(sMissionText);

        } else if (v == btnGoMessagesSelfAdvert) {

            // Opens the chat rooms list without passing the advert; the model is only logged.
            Log.i("ModelValues", model.toString());
            Intent intent = new Intent(this, ChatRoomsList.class );
            startActivity(intent);

        } else if (v == btnEditSelfAdvert) {

            Log.i("ModelValues", model.toString());
            Intent intent = new Intent(Advert_RoomToRent_InDetails.this, PlaceAdvert_RoomsToRent.class);
            // The edit screen receives the current model, including values filled in on this
            // screen, such as empty name strings and the default ages of 18 and 80.
            intent.putExtra("roomtorent_obj", model); // serializable
            startActivity(intent);

        } else if (v == buttonUpgradeSelfRoomOffer) {

            // Only is_vip equal to 1 blocks the upgrade. Otherwise the payment screen gets the
            // advert type, title and id.
            if (model.getIs_vip() == 1) {

                Toast.makeText(getApplicationContext(), "Already upgraded as VIP advert!", Toast.LENGTH_LONG).show();

            } else {

                Intent intent = new Intent(this, Activity_PaymentPackagesContainer.class);
                intent.putExtra("advert_type", "flat_offer");
                intent.putExtra("advert_title", model.getTitle());
                intent.putExtra("advert_id", model.getId());
                startActivity(intent);
            }

        }
    }


    /**
     * Method to show Alert Dialog
     */
    private void showConfirmDialogAndDelete(String sMessage) {
        // Builds and shows the confirmation. Only the positive button starts the status request;
        // the negative one, with a null listener, just closes the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        try {
            dialogBuilder.setTitle("Confirmation");
            dialogBuilder.setIcon(R.drawable.ic_tick_icon_green);
            dialogBuilder.setMessage(sMessage);

            dialogBuilder.setPositiveButton("YES, SURE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeStatusMyRoomOfferAdvert();
                }
            });


            dialogBuilder.setNegativeButton("CANCEL", null);
            AlertDialog alertDialogObject = dialogBuilder.create();
            alertDialogObject.show();

            // getButton returns the buttons only once the dialog has been shown, so the colours
            // are applied after show(). Any exception while building or colouring is printed and
            // not rethrown.
            Button positiveButton = alertDialogObject.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = alertDialogObject.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTextColor(Color.parseColor("#1db3a4"));
            negativeButton.setTextColor(Color.parseColor("#CF2815"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the status change for this advert. On status 1 it returns to the main screen's
     * my-adverts room-offer tab and closes this activity; otherwise it shows a toast and stays.
     */
    private void changeStatusMyRoomOfferAdvert() {

        showpDialog();
        // The id is appended with "&id=", so URL_CHANGE_MY_FLAT_OFFER_STATUS must already carry a
        // query string.
        StringRequest request = new StringRequest(Request.Method.GET, StaticData.URL_CHANGE_MY_FLAT_OFFER_STATUS + "&id=" + model.getId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hidepDialog();

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // The status is read as text and parsed to an int; only 1 counts as
                            // success.
                            int status  = Integer.valueOf(jsonObject.getString("status"));

                            if (status == 1) {

                                Intent intent = new Intent(Advert_RoomToRent_InDetails.this, MainActivity.class);
                                intent.putExtra("fragmentIDToOpen", "my_adverts");
                                intent.putExtra("tabID", "roomoffer");
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in this
                                // task forward and closes the activities above it. finish then
                                // removes this screen as well, so back does not return to the old
                                // advert view.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } else {

                                Toast.makeText(getApplicationContext(), "Problem with updating status. Status not changed!", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            hidepDialog();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                Log.i("API_MY_RTR: ", error.getMessage() == null ? "Failed!" : error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Authorization header is sent here, with the same "unauthorizedUser"
                // fallback when no token is stored.
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefAuthorization = getSharedPreferences("USER_INFO", 0);
                params.put("Authorization", "Bearer " + prefAuthorization.getString("authToken", "unauthorizedUser"));
                return params;
            }

        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }



    //Hide menu items
    private void hideOption(int id)
    {
        // menu is null until onCreateOptionsMenu has run, and findItem returns null for an id that
        // is not in the inflated menu. Either case throws here.
        MenuItem item = menu.findItem(id);
        item.setVisible(false);
    }


    //Show menu items
    private void showOption(int id)
    {
        // Needs the same preconditions as hideOption: the menu must exist and must contain the id.
        MenuItem item = menu.findItem(id);
        item.setVisible(true);
    }
}
