/*
 * Shows the full details of one room-wanted advert and the actions a viewer can take on it:
 * liking, messaging the advertiser, sharing and reporting. For the advert's owner it also offers
 * editing, upgrading and changing the advert's status. onCreate takes a RoomSeeker from the
 * starting intent and fills every section from it at once. It then asks the server for the same
 * advert with the advertiser and documents expanded; the response replaces the shared model field,
 * refills the views, loads the image slider and reveals the like button, counters and owner
 * buttons. The favourite and status-change requests read and update that same model and share one
 * progress dialog.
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
import com.obnefen.r4r.Retrofit.ApiRepoInterface;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.lazyimagedownload.ImageLoader;
import com.obnefen.r4r.messages.ChatRoomsList;
import com.obnefen.r4r.messages.MessageForm;
import com.obnefen.r4r.models.ChatMessageModel;
import com.obnefen.r4r.models.Language;
import com.obnefen.r4r.models.MessageOwner;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.Nationality;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.place_advert_rwanted_fragments.PlaceAdvert_RoomWanted;
import com.obnefen.r4r.report_advert.ReportTypesList;
import com.obnefen.r4r.upgradePlans.Activity_PaymentPackagesContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the button rows through onClick, while the like button, the
 * slider slides and the confirmation dialog use their own anonymous listeners; every network
 * callback writes to the views and fields held here.
 */
public class Advert_RoomWanted_InDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when the report list is opened from the
     * options menu.
     */
    private static final int LAUNCH_REPORT_ACTIVITY = 67;
    //boolean to check if the current user is the authenticated add owner
    public boolean IS_ADVERT_OWNER=false;
    private ProgressBar progress;
    private TextView tvCurrentStatusText,tvStatusActionText;
    private LinearLayout llHeaderContainer;
    /**
     * tvShowLikeCount is looked up in refreshViewCount; the favourite callbacks write to it, and
     * the button that starts those callbacks is only made visible in that same method.
     */
    private TextView tvShowLikeCount,tvUpgradeBtnTitle;
    private LinearLayout btnSendMessageToOwner, buttonUpgradeSelfRoomWanted,btnShareAdvert,btnDeleteSelfAdvert,btnGoMessagesSelfAdvert,btnEditSelfAdvert;
    private LinearLayout btnContainerForOthersVisit,btnContainerForSelfVisit1,btnContainerForSelfVisit2;
    public ImageLoader imageLoader;
    /**
     * Like toggle; its tag string, not the model, decides which request a click sends, and both
     * success callbacks swap the tag so the next click sends the opposite request.
     */
    private FloatingActionButton fab;
    /**
     * Cleared and refilled by showImagesInSlider each time it runs.
     */
    private SliderLayout sliderShow;
    //data model for RoomWanted
    private RoomSeeker model;
    /**
     * One cancellable dialog shared by the favourite and status-change requests; showpDialog and
     * hidepDialog check isShowing so a second show or dismiss is skipped.
     */
    private ProgressDialog pDialog;
    //API interface
    private ApiRepoInterface apiRepoInterface;
    /**
     * Built in onCreate with a fixed date pattern and used to parse the view response into
     * RoomSeeker and its advertiser into MessageOwner.
     */
    private Gson gson;
    /**
     * Id of the cached profile, or -1 when no profile is cached; compared with the advert's user
     * id to decide whether the visitor row and the like button appear.
     */
    private int userID = -1;

    /**
     * Each of these is looked up again inside its toggle handler on every click and stored here;
     * nothing else in this class reads them.
     */
    private ExpandableRelativeLayout expandableLayoutRooms, expandableLayoutPopularity, expandableLayoutLocationDirection
            , expandableLayoutLookingForInfo, expandableLayoutHousematePreferred, expandableLayoutAmenities,
            expandableLayoutCurrHousemates, expandableLayoutAdvertiserStatus, expandableLayoutDescription;
    /**
     * Stored by onCreateOptionsMenu; hideOption and showOption dereference it, so they may only
     * run after the options menu has been created.
     */
    private Menu menu;
    /**
     * Refilled from AppLocalCache in populateAboutMeTab on every poplulateViews pass;
     * languagesArray and langPosArray are parallel, so index i holds the name and id of the same
     * Language.
     */
    private ArrayList<Language> languagesList = new ArrayList<>();
    private String[] languagesArray;
    private int[] langPosArray;
    /**
     * Same scheme as the language fields: refilled in populateAboutMeTab, with names and ids of
     * the same Nationality at the same index in the two arrays.
     */
    private ArrayList<Nationality> nationalitiesList = new ArrayList<>();
    private String[] nationalitiesArray;
    private int[] nationPosArray;

    /**
     * Steps run in a fixed order. Views are looked up and listeners attached, then poplulateViews
     * fills the page from the intent's model, and only then does the network refresh start, whose
     * callback writes to the same views. The intent must carry a RoomSeeker under
     * "roomSeeker_obj", because the Log call and poplulateViews dereference it straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_view_room_wanted);

        imageLoader = new ImageLoader(getApplicationContext());

        //get the intent that started this method
        Intent intent = getIntent();
        // The serialized advert from the caller; it is only a first snapshot, since the view
        // response replaces this field.
        model = (RoomSeeker) intent.getSerializableExtra("roomSeeker_obj");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty title leaves only the up arrow and menu icons on the toolbar over the
            // collapsing header.
            getSupportActionBar().setTitle("");
        }
        final AppBarLayout appBarLayout = (AppBarLayout)
                findViewById(R.id.app_bar_layout);
        // isShow and scrollRange belong to this listener instance and keep their values across
        // callbacks; -1 marks that the total scroll range has not been read yet.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback rather than in onCreate, because the app
                // bar has no measured size before layout.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The bar is fully collapsed when the offset cancels the range; for example, a
                // range of 400 and an offset of -400 give 0 and switch to the solid colour.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    toolbar.setBackgroundColor(Color.parseColor("#47C7B5"));
                } else if (isShow) {
                    isShow = false;
                    // Color.parseColor reads this eight-digit string as alpha first, so the
                    // toolbar keeps the same hue at zero alpha and the header shows through.
                    toolbar.setBackgroundColor(Color.parseColor("#0047C7B5"));
                }
            }
        });


        btnContainerForOthersVisit = (LinearLayout)findViewById(R.id.containerVisibleWhenOthersVisit);
        btnContainerForSelfVisit1 = (LinearLayout)findViewById(R.id.containerVisibleWhenInSelf1);
        btnContainerForSelfVisit2 = (LinearLayout)findViewById(R.id.containerVisibleWhenInSelf2);

        btnSendMessageToOwner = (LinearLayout)findViewById(R.id.btnSendMessageToOwner);
        btnShareAdvert = (LinearLayout)findViewById(R.id.btnShareAdvert);

        btnDeleteSelfAdvert = (LinearLayout)findViewById(R.id.buttonRemoveSelfRoomOffer);
        btnEditSelfAdvert = (LinearLayout)findViewById(R.id.buttonEditSelfRoomOffer);
        btnGoMessagesSelfAdvert = (LinearLayout)findViewById(R.id.buttonGoToMessagesSelfRoomOffer);
        buttonUpgradeSelfRoomWanted = (LinearLayout)findViewById(R.id.buttonUpgradeSelfRoomWanted);
        // The upgrade, messages, edit and status buttons start hidden; refreshViewCount shows them
        // only after the server response has been parsed.
        buttonUpgradeSelfRoomWanted.setVisibility(View.GONE);
        apiRepoInterface = RestClient.getApiClient().create(ApiRepoInterface.class);

        tvUpgradeBtnTitle = (TextView) findViewById(R.id.tvUpgradeBtnTitle);

        tvCurrentStatusText = (TextView) findViewById(R.id.tvCurrentStatusText);
        tvStatusActionText = (TextView) findViewById(R.id.tvStatusActionText);

        llHeaderContainer = (LinearLayout) findViewById(R.id.llHeaderContainer);

        btnSendMessageToOwner.setOnClickListener(this);

        btnGoMessagesSelfAdvert.setVisibility(View.GONE);
        btnShareAdvert.setOnClickListener(this);
        btnDeleteSelfAdvert.setOnClickListener(this);
        btnDeleteSelfAdvert.setVisibility(View.GONE);
        btnGoMessagesSelfAdvert.setOnClickListener(this);
        btnEditSelfAdvert.setOnClickListener(this);
        btnEditSelfAdvert.setVisibility(View.GONE);
        buttonUpgradeSelfRoomWanted.setOnClickListener(this);

        sliderShow = (SliderLayout)findViewById(R.id.sliderLayout);

        //Build gson object from this
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The pattern controls how date strings in the view response are parsed into the model's
        // date fields; a response date in another shape makes gson throw while parsing.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(true);
        // A missing "from" extra falls back to a visitor's view.
        String from = ((getIntent().getStringExtra("from")!=null) ? (getIntent().getStringExtra("from")) : ("others_visit"));
        // A substring test, so any value containing "self" selects the owner layout.
        if(from.contains("self"))
        {
            // Only the visitor row is hidden here; the owner rows stay in whatever state the
            // layout gives them until the view response shows them.
            btnContainerForOthersVisit.setVisibility(View.GONE);
            IS_ADVERT_OWNER = true;

        }else
        {
            btnContainerForSelfVisit1.setVisibility(View.GONE);
            btnContainerForSelfVisit2.setVisibility(View.GONE);
            btnContainerForOthersVisit.setVisibility(View.VISIBLE);
        }

        // Returns null when no profile is cached, which leaves userID at -1.
        Profile profile = AppLocalCache.getProfile(getApplicationContext());
        if(profile!=null)
        {
            userID = profile.getUser_id(); //user_id
        }

        Log.i("USER ID","Create username"+model.getCreate_username()+" UserID"+model.getUserID());

        fab = (FloatingActionButton)findViewById(R.id.actionFavouriteAdvertSwitch);
        // The like button stays hidden until refreshViewCount gives it an icon and a tag, so it
        // cannot be clicked before the tag exists.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The tag "halanmadyk" leads to the like request and any other tag leads to the
                // removal request; both paths require a logged-in user and otherwise only show a
                // toast.
                if(fab.getTag().toString().contains("halanmadyk")) {
                    if(AppLocalCache.isLoggedIn(getApplicationContext())){
                        setAdvertFavStateLiked();
                    }else{
                        Toast.makeText(getApplicationContext(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();

                    }
                }else {
                    if(AppLocalCache.isLoggedIn(getApplicationContext())){
                        setAdvertFavStateDisliked();
                    }else{
                        Toast.makeText(getApplicationContext(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        // Runs after the "from" branch and overrides it, so the visitor row is hidden on one's own
        // advert even when "from" says otherwise, and shown on anyone else's.
        btnContainerForOthersVisit.setVisibility((model.getUserID()!=userID)?View.VISIBLE:View.GONE);
        // The page is drawn from the intent data first; getProductImagesFromServer then redraws it
        // once the response arrives.
        poplulateViews();
        getProductImagesFromServer();
    }

    /***
     *  Populate views with requried data
     */


    private void poplulateViews() {
        // Fills every section from the current model. It runs once from onCreate and again after
        // the view response, so each step sets its view outright instead of appending to it.
        TextView textViewAdvertUpdated = (TextView) findViewById(R.id.textViewAdvertUpdated);
        // Both dates are formatted by AppLocalCache.convertDateToString and placed on two lines of
        // one text view.
        textViewAdvertUpdated.setText("Modified on: " + AppLocalCache.convertDateToString(model.getDate_modified())
                +"\nAd expires: "+AppLocalCache.convertDateToString(model.getDate_expired()));

        //reference ID
        ((TextView) findViewById(R.id.tvAdvertReferenceID)).setText("Reference ID: #" + model.getId());

        TextView textViewAdvertTitle = (TextView) findViewById(R.id.textViewAdvertTitle);
        // The leading space puts a gap between the title and whatever precedes it in the layout.
        String advertTitle = " " + model.getTitle();
        textViewAdvertTitle.setText(advertTitle);

        TextView room_description = (TextView) findViewById(R.id.room_description);
        // Concatenation with an empty string turns a null description into the text "null" instead
        // of throwing.
        room_description.setText(""+model.getDescription());

        TextView preferred_location = (TextView) findViewById(R.id.preferred_location);
        preferred_location.setText(model.getAddress()+" ");


        // The five tab fillers run in this order; the language and nationality lookups for the
        // preferred housemate views happen in populateAboutMeTab, not in
        // populatePreferredHousemateTab.
        populatePropertyFeatures();

        populateAdvertiserStatusTab();

        populatelookingForTab();

        populateAboutMeTab();

        populatePreferredHousemateTab();


    }

    /**
     * Besides the view and like counters, sets the like icon and tag, the VIP styling, the owner
     * buttons and the status header. It is called only after the view response has replaced model,
     * so all of this reflects server data.
     */
    private void refreshViewCount() {
        // is_liked picks both the icon and the tag, and the tag decides the request sent by the
        // next click.
        if (model.isIs_liked()) {
            fab.setImageResource(R.drawable.ic_state_halanan);
            fab.setTag("halanan");

        } else {
            fab.setImageResource(R.drawable.ic_state_halanmadyk);
            fab.setTag("halanmadyk");
        }
        // Same owner test as the visitor row in onCreate: the like button is hidden on one's own
        // advert.
        fab.setVisibility((model.getUserID() != userID) ? View.VISIBLE : View.GONE);

        TextView tvShowViewCount = (TextView) findViewById(R.id.tvShowViewCount);
        tvShowViewCount.setText(model.getView_count() + " times");

        tvShowLikeCount = (TextView) findViewById(R.id.tvShowLikeCount);
        tvShowLikeCount.setText(model.getLike_count() + " times");


        // Only the value 1 counts as VIP; any other value gets the plain upgrade styling and
        // clears the header background with resource 0.
        if(model.getIs_vip()==1)
        {
            tvUpgradeBtnTitle.setText("Upgraded VIP");
            tvUpgradeBtnTitle.setTextColor(Color.parseColor("#000000"));
            buttonUpgradeSelfRoomWanted.setBackgroundResource(R.drawable.rounded_grey_btn_bg_filled);
            llHeaderContainer.setBackgroundResource(R.drawable.gradient_vip_bg);
        }
        else
        {
            tvUpgradeBtnTitle.setText("Upgrade");
            tvUpgradeBtnTitle.setTextColor(Color.parseColor("#FFFFFF"));
            buttonUpgradeSelfRoomWanted.setBackgroundResource(R.drawable.rounded_green__btn_bg);
            llHeaderContainer.setBackgroundResource(0);
        }

        // These three buttons are made visible here for every viewer; their rows are shown or
        // hidden separately in onCreate and in the view response.
        buttonUpgradeSelfRoomWanted.setVisibility(View.VISIBLE);
        btnEditSelfAdvert.setVisibility(View.VISIBLE);
        btnGoMessagesSelfAdvert.setVisibility(View.VISIBLE);

        /**
        updating header of active, inactive, expired adverts
         */
        switch (model.getStatus())
        {
            // Status codes 1, 0 and 3 each get their own status label, a matching action label and
            // a visible status-change button. Any other code only hides that button and leaves
            // both labels as the layout or an earlier pass left them.
            case 1: {
                //set background of status bar => GREEN
                //change text of status and action
                tvCurrentStatusText.setBackgroundColor(Color.parseColor("#1db3a4"));
                tvCurrentStatusText.setTextColor(Color.parseColor("#ffffff"));
                tvCurrentStatusText.setText("Active");
                tvStatusActionText.setBackgroundColor(Color.parseColor("#CF2815"));
                tvStatusActionText.setTextColor(Color.parseColor("#ffffff"));
                tvStatusActionText.setText("Deactivate");
                btnDeleteSelfAdvert.setVisibility(View.VISIBLE);
                break;
            }
            // Code 0 reuses the colour that marks the active state in case 1, but on the action
            // label here.
            case 0: {
                //set background of status bar => GREY
                //change text of status and action

                tvCurrentStatusText.setBackgroundColor(Color.parseColor("#DDDDDD"));
                tvCurrentStatusText.setTextColor(Color.parseColor("#5b5b5b"));
                tvCurrentStatusText.setText("Inactive");
                tvStatusActionText.setBackgroundColor(Color.parseColor("#1db3a4"));
                tvStatusActionText.setTextColor(Color.parseColor("#ffffff"));
                tvStatusActionText.setText("Activate");
                btnDeleteSelfAdvert.setVisibility(View.VISIBLE);
                break;
            }
            // Code 3 keeps the status-change button visible, so an expired advert can also be sent
            // to the status request.
            case 3: {
                //set background of status bar => RED
                //change text of status and action

                tvCurrentStatusText.setBackgroundColor(Color.parseColor("#CF2815"));
                tvCurrentStatusText.setTextColor(Color.parseColor("#ffffff"));
                tvCurrentStatusText.setText("Expired");
                tvStatusActionText.setBackgroundColor(Color.parseColor("#03E8B2"));
                tvStatusActionText.setTextColor(Color.parseColor("#ffffff"));
                tvStatusActionText.setText("Make live");
                btnDeleteSelfAdvert.setVisibility(View.VISIBLE);

                break;
            }
            // Only the status-change button changes for unknown codes; the status and action
            // labels are not touched.
            default: {
                //other case
                btnDeleteSelfAdvert.setVisibility(View.GONE);
            }
        }
    }




    /**
     * Every amenity flag uses the same two styles. A non-zero value clears only the strike-through
     * bit with & ~ and uses the filled border with white text; zero sets that bit with | and uses
     * the struck border with grey text. Other paint bits survive both operations, and since each
     * branch fixes the bit either way, the second poplulateViews pass leaves no stale
     * strike-through.
     */
    private void populatePropertyFeatures() {

        TextView amenity_all_bills_included = (TextView) findViewById(R.id.amenity_all_bills_included_w);
        if (model.getAmenity_all_bills_included() != 0)
        {
            // Clearing with & ~ touches one bit; for example, flags holding both anti-alias and
            // strike-through keep anti-alias and lose strike-through.
            amenity_all_bills_included.setPaintFlags(amenity_all_bills_included.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_all_bills_included.setBackgroundResource(R.drawable.rounded_border);
            amenity_all_bills_included.setTextColor(Color.parseColor("#ffffff"));
        }
        else
        {
            // Setting with | is idempotent, so a view already struck through stays the same.
            amenity_all_bills_included.setPaintFlags(amenity_all_bills_included.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_all_bills_included.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_all_bills_included.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_shared_living_room = (TextView) findViewById(R.id.amenity_shared_living_room);
        if (model.getAmenity_shared_living_room() != 0)
        {
            amenity_shared_living_room.setPaintFlags(amenity_shared_living_room.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_shared_living_room.setBackgroundResource(R.drawable.rounded_border);
            amenity_shared_living_room.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_shared_living_room.setPaintFlags(amenity_shared_living_room.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_shared_living_room.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_shared_living_room.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_pets_considered = (TextView) findViewById(R.id.amenity_pets_considered);
        if(model.getAmenity_pets_allowed()!=0)
        {
            amenity_pets_considered.setPaintFlags(amenity_pets_considered.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_pets_considered.setBackgroundResource(R.drawable.rounded_border);
            amenity_pets_considered.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_pets_considered.setPaintFlags(amenity_pets_considered.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_pets_considered.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_pets_considered.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_tv = (TextView) findViewById(R.id.amenity_tv);

        if(model.getAmenity_tv()!=0)
        {
            amenity_tv.setPaintFlags(amenity_tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_tv.setBackgroundResource(R.drawable.rounded_border);
            amenity_tv.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_tv.setPaintFlags(amenity_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_tv.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_tv.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_concierge = (TextView) findViewById(R.id.amenity_concierge);

        if(model.getAmenity_concierge()!=0)
        {
            amenity_concierge.setPaintFlags(amenity_concierge.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_concierge.setBackgroundResource(R.drawable.rounded_border);
            amenity_concierge.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_concierge.setPaintFlags(amenity_concierge.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_concierge.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_concierge.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_cleaner = (TextView) findViewById(R.id.amenity_cleaner);

        if(model.getAmenity_cleaner()!=0)
        {
            amenity_cleaner.setPaintFlags(amenity_cleaner.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_cleaner.setBackgroundResource(R.drawable.rounded_border);
            amenity_cleaner.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_cleaner.setPaintFlags(amenity_cleaner.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_cleaner.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_cleaner.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_parking = (TextView) findViewById(R.id.amenity_parking);

        if(model.getAmenity_parking()!=0)
        {
            amenity_parking.setPaintFlags(amenity_parking.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_parking.setBackgroundResource(R.drawable.rounded_border);
            amenity_parking.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_parking.setPaintFlags(amenity_parking.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_parking.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_parking.setTextColor(Color.parseColor("#bfbfbf"));
        }

        // Some view ids here end in _w while their neighbours do not; the getter and the id still
        // have to name the same flag.
        TextView amenity_short_term_considered = (TextView) findViewById(R.id.amenity_short_term_considered_w);

        if(model.getAmenity_short_term_considered()!=0)
        {
            amenity_short_term_considered.setPaintFlags(amenity_short_term_considered.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_short_term_considered.setBackgroundResource(R.drawable.rounded_border);
            amenity_short_term_considered.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_short_term_considered.setPaintFlags(amenity_short_term_considered.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_short_term_considered.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_short_term_considered.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_disabled_access = (TextView) findViewById(R.id.amenity_disabled_access);

        if(model.getAmenity_disabled_access()!=0)
        {
            amenity_disabled_access.setPaintFlags(amenity_disabled_access.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_disabled_access.setBackgroundResource(R.drawable.rounded_border);
            amenity_disabled_access.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_disabled_access.setPaintFlags(amenity_disabled_access.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_disabled_access.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_disabled_access.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_garden = (TextView) findViewById(R.id.amenity_garden);

        if(model.getAmenity_garden()!=0)
        {
            amenity_garden.setPaintFlags(amenity_garden.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_garden.setBackgroundResource(R.drawable.rounded_border);
            amenity_garden.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_garden.setPaintFlags(amenity_garden.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_garden.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_garden.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_balcony = (TextView) findViewById(R.id.amenity_balcony);

        if(model.getAmenity_balcony()!=0)
        {
            amenity_balcony.setPaintFlags(amenity_balcony.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_balcony.setBackgroundResource(R.drawable.rounded_border);
            amenity_balcony.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_balcony.setPaintFlags(amenity_balcony.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_balcony.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_balcony.setTextColor(Color.parseColor("#bfbfbf"));
        }


        TextView amenity_wifi = (TextView) findViewById(R.id.amenity_wifi);

        if(model.getAmenity_wifi()!=0)
        {
            amenity_wifi.setPaintFlags(amenity_wifi.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_wifi.setBackgroundResource(R.drawable.rounded_border);
            amenity_wifi.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_wifi.setPaintFlags(amenity_wifi.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_wifi.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_wifi.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_smoking = (TextView) findViewById(R.id.amenity_smoking);

        if(model.getAmenity_smoking()!=0)
        {
            amenity_smoking.setPaintFlags(amenity_smoking.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_smoking.setBackgroundResource(R.drawable.rounded_border);
            amenity_smoking.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_smoking.setPaintFlags(amenity_smoking.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_smoking.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_smoking.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView amenity_air_conditioning = (TextView) findViewById(R.id.amenity_air_conditioning);

        if(model.getAmenity_air_conditioning()!=0)
        {
            amenity_air_conditioning.setPaintFlags(amenity_air_conditioning.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_air_conditioning.setBackgroundResource(R.drawable.rounded_border);
            amenity_air_conditioning.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            amenity_air_conditioning.setPaintFlags(amenity_air_conditioning.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amenity_air_conditioning.setBackgroundResource(R.drawable.rounded_border_strike_text);
            amenity_air_conditioning.setTextColor(Color.parseColor("#bfbfbf"));
        }



    }

    /**
     * Null name and phone fields are replaced with empty strings inside the model itself, so later
     * readers, such as the edit screen that receives this model, also see empty strings rather
     * than null.
     */
    private void populateAdvertiserStatusTab() {


        TextView advertiser_name = (TextView) findViewById(R.id.advertiser_name);
        if(model.getEdited_username()==null)
            model.setEdited_username("");
        if(model.getMe_firstname()==null)
            model.setMe_firstname("");
        if(model.getMe_lastname()==null)
            model.setMe_lastname("");
        if(model.getCreate_username()==null)
            model.setCreate_username("");
        // The last name is shown only when the show flag equals 1; any other value blanks it.
        String me_lastname = ((model.getMe_is_show_lastname()==1)?model.getMe_lastname():"");
        // With edited name E, first name F and a hidden last name, the text becomes "E \nF \n":
        // three lines, the last one empty.
        advertiser_name.setText(model.getEdited_username() + " \n" + model.getMe_firstname() + " \n" + me_lastname);

        TextView advertiser_phone_number = (TextView) findViewById(R.id.advertiser_phone_number);
        // A long press on this view now calls onCreateContextMenu, which copies the view's current
        // text, so the copied text is whatever the branch below puts there.
        this.registerForContextMenu(advertiser_phone_number); //necessay to create context menu for this particular button
        if(model.getMe_phone()==null)
            model.setMe_phone("");

        // The number is shown only when its show flag equals 1; otherwise the view reads "Message
        // me", which is then also what a long press copies.
        if(model.getMe_is_show_phone()==1) {
            advertiser_phone_number.setText(model.getMe_phone());
        }else {
            advertiser_phone_number.setText("Message me");
        }


    }


    /**
     * Fills the wanted-accommodation section from the StaticData lookup tables and the model's
     * budget, dates and flags.
     */
    private void populatelookingForTab() {
        TextView wantedRequestView = (TextView) findViewById(R.id.wantedRoomRequest);
        // Concatenation with an empty string turns a lookup result of null into the text "null".
        wantedRequestView.setText(""+StaticData.SEEKER_ACCOM_TYPE.get(model.getRoom_request()));


        // For request 1 the property type is appended to the accommodation type with " | ",
        // overwriting the text just set above.
        if (model.getRoom_request() == 1) {
            String propertyTypeText = StaticData.SEEKER_ACCOM_TYPE.get(model.getRoom_request())+" | "+StaticData.SEEKER_ROOM_TYPES.get(model.getProperty_type());
            wantedRequestView.setText(propertyTypeText);
        }
        TextView budget = (TextView) findViewById(R.id.wantedBudgetRange);
        // Only budget type 1 means per week; every other value, including 0, is shown as per
        // month.
        String type = (model.getBudget_type() == 1 ? " per week" : " per month");

        Log.i("Budget values: ","min: "+model.getBudget_from()+" - "+model.getBudget_to());


        // The currency symbol is placed before the first amount only; for a range, the upper
        // amount has no symbol.
        String currency  = AppLocalCache.getCurrencyById(getApplicationContext(),model.getCurrency_id()).getSymbol();

        // Two separate if chains together cover all four budget cases. With from 300 and to 0 the
        // first chain writes "Can pay" plus symbol, 300 and the period, and neither branch of the
        // second chain matches; with both 0 the text is "Not provided".
        if(model.getBudget_from()==0 && model.getBudget_to()==0)
            budget.setText("Not provided");
        else if((model.getBudget_from()!=0 && model.getBudget_to()==0))
            budget.setText("Can pay "+currency+model.getBudget_from() + type);
        // This chain is not joined to the one above, so it only writes when the upper amount is
        // set. For example, from 200, to 400 and budget type 1 give "Between " plus symbol, "200 -
        // 400 per week".
        if((model.getBudget_from()==0 && model.getBudget_to()!=0))
            budget.setText("Below "+currency+model.getBudget_to() + type);
        else if((model.getBudget_from()!=0 && model.getBudget_to()!=0))
            budget.setText("Between "+currency+model.getBudget_from()+" - " + model.getBudget_to() + type);

        // The pattern gives a three-letter month, a two-digit day, a comma with no space and a
        // four-digit year, in the device's default locale; the move-in date must be non-null.
        String sysDate = new SimpleDateFormat("MMM dd,yyyy").format(model.getAvailable_move_from());
        TextView seekerMoveFrom = (TextView) findViewById(R.id.seekerAvailableMoveFrom);
        seekerMoveFrom.setText(""+sysDate);

        TextView seekerStayDuration = (TextView) findViewById(R.id.seekerConsideredStayDuration);
        // Months are bucketed as 1–2 to entry 1, 3–5 to entry 2, 6–11 to entry 3 and 12–24 to
        // entry 4. For example, 9 gives entry 3 and 18 gives entry 4; 0, negatives and anything
        // above 24 fall back to entry 1.
        if (model.getMin_accomodation()>=1 && model.getMin_accomodation() < 3)
            seekerStayDuration.setText(StaticData.SEEKER_STAY_DURATION.get(1));
        else if (model.getMin_accomodation()>=3 && model.getMin_accomodation() < 6)
            seekerStayDuration.setText(StaticData.SEEKER_STAY_DURATION.get(2));
        else if (model.getMin_accomodation()>=6 && model.getMin_accomodation() < 12)
            seekerStayDuration.setText(StaticData.SEEKER_STAY_DURATION.get(3));
        else if (model.getMin_accomodation()>=6 && model.getMin_accomodation() <= 24)
            seekerStayDuration.setText(StaticData.SEEKER_STAY_DURATION.get(4));
        else
            seekerStayDuration.setText(StaticData.SEEKER_STAY_DURATION.get(1));

        TextView accomodationType = (TextView) findViewById(R.id.wantedAccommodationType);

        // The accommodation type id is looked up in SEEKER_AVAILABLE_DAYS, so it must be a key of
        // that table to show anything but "null".
        accomodationType.setText(""+StaticData.SEEKER_AVAILABLE_DAYS.get(model.getAccomodation_type()));


        TextView roomWantedIsFurnished = (TextView) findViewById(R.id.roomWantedIsFurnished);

        // Same strike-through styling as the amenity flags: non-zero is shown plain, zero is
        // struck through and greyed.
        if(model.getAmenity_furnished()!=0)
        {
            roomWantedIsFurnished.setPaintFlags(roomWantedIsFurnished.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            roomWantedIsFurnished.setBackgroundResource(R.drawable.rounded_border);
            roomWantedIsFurnished.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            roomWantedIsFurnished.setPaintFlags(roomWantedIsFurnished.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            roomWantedIsFurnished.setBackgroundResource(R.drawable.rounded_border_strike_text);
            roomWantedIsFurnished.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView roomWantedIsEnsuite = (TextView) findViewById(R.id.roomWantedIsEnsuite);
        if(model.getAmenity_en_suite()!=0)
        {
            roomWantedIsEnsuite.setPaintFlags(roomWantedIsEnsuite.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            roomWantedIsEnsuite.setBackgroundResource(R.drawable.rounded_border);
            roomWantedIsEnsuite.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            roomWantedIsEnsuite.setPaintFlags(roomWantedIsEnsuite.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            roomWantedIsEnsuite.setBackgroundResource(R.drawable.rounded_border_strike_text);
            roomWantedIsEnsuite.setTextColor(Color.parseColor("#bfbfbf"));
        }

    }

    /**
     * Fills the seeker's own details and also the preferred housemate language and nationality
     * views, using the cached language and nationality lists.
     */
    private void populateAboutMeTab() {


        TextView about_me_gender = (TextView) findViewById(R.id.about_me_gender);

        about_me_gender.setText(""+StaticData.SEEKER_NUMBER_AND_GENDER.get(model.getSeeker_number_and_gender()));

        TextView about_me_occupation = (TextView) findViewById(R.id.aboutMe_occupation);

        String about_me_govBenefit = "";

        // The benefit sentence is added, after a line break, only when the flag equals 1.
        if(model.getMe_is_housing_benefit() ==1)
        {
            about_me_govBenefit = "\nI will be using Government Benefit to pay(only in some localities)";
        }

        about_me_occupation.setText(StaticData.SEEKER_OCCUPATION.get(model.getMe_occupation_id()) +  about_me_govBenefit);

        TextView about_me_age = (TextView) findViewById(R.id.about_me_age);
        about_me_age.setText(""+model.getMe_age());

        // Each pass replaces the list and rebuilds both arrays at the list's size, so an empty
        // cache gives empty arrays and leaves the defaults below in place.
        languagesList = AppLocalCache.getLanguageList(getApplicationContext());
        languagesArray = new String[languagesList.size()];
        langPosArray = new int[languagesList.size()];
        int index = 0;
        for (Language lang : languagesList) {
            languagesArray[index] = lang.getName();
            langPosArray[index] = lang.getId();
            index++;
        }

        nationalitiesList = AppLocalCache.getNationalityList(getApplicationContext());
        Log.i("NationList",nationalitiesList.toString());
        nationalitiesArray = new String[nationalitiesList.size()];
        nationPosArray = new int[nationalitiesList.size()];
        int indexNation = 0;
        for (Nationality nation : nationalitiesList) {
            nationalitiesArray[indexNation] = nation.getName();
            nationPosArray[indexNation] = nation.getId();
            indexNation++;
        }
        TextView about_me_language = (TextView) findViewById(R.id.about_me_language);
        TextView about_me_nationality = (TextView) findViewById(R.id.about_me_nationality);
        TextView mate_preferred_language = (TextView) findViewById(R.id.mate_preferred_language);
        TextView mate_preferred_nationality = (TextView) findViewById(R.id.mate_preferred_nationality);

        //look up own language
        String aboutMe_language = "British";
        //look up preferred housemate language
        String aboutMePrefferedLanguage = "British";
        // One pass resolves both the seeker's language and the preferred housemate language. An id
        // with no match keeps its default text, and if two entries share an id, the later one
        // wins.
        for (int i = 0; i < languagesList.size(); i++) {
            if (model.getMe_language_id() == languagesList.get(i).getId()) {
                aboutMe_language = languagesList.get(i).getName();
            }
            if(model.getMate_language_id() == languagesList.get(i).getId()){
                aboutMePrefferedLanguage = languagesList.get(i).getName();
            }
        }
        //look up own nationality
        String aboutMe_nationality = "English";
        //look up preferred housemate nationality
        String aboutMePrefferedNationality = "English";
        // Same single-pass lookup for the two nationality ids, with the same default and
        // last-match rules.
        for (int i = 0; i < nationalitiesList.size(); i++) {
            if (model.getMe_nationality_id() == nationalitiesList.get(i).getId()) {
                aboutMe_nationality = nationalitiesList.get(i).getName();
            }
            if(model.getMate_nationality_id() == nationalitiesList.get(i).getId()){
                aboutMePrefferedNationality = nationalitiesList.get(i).getName();
            }
        }



        // The preferred housemate views are filled here, since only this method has the resolved
        // names.
        about_me_language.setText(aboutMe_language);
        about_me_nationality.setText(aboutMe_nationality);
        mate_preferred_language.setText(aboutMePrefferedLanguage);
        mate_preferred_nationality.setText(aboutMePrefferedNationality);


        TextView about_me_34words = (TextView) findViewById(R.id.about_me_34words);
        TextView about_me_imp_consideration = (TextView) findViewById(R.id.about_me_imp_consideration);

        // Concatenation with an empty string shows a null description or interests text as "null".
        about_me_34words.setText(""+model.getMe_describe());
        about_me_imp_consideration.setText(""+model.getMe_interests());

        TextView aboutMe_ISmoke = (TextView) findViewById(R.id.aboutMe_ISmoke);

        if (model.getMe_is_smoke()!=0) {
            aboutMe_ISmoke.setPaintFlags(aboutMe_ISmoke.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            aboutMe_ISmoke.setBackgroundResource(R.drawable.rounded_border);
            aboutMe_ISmoke.setTextColor(Color.parseColor("#ffffff"));
        } else {
            aboutMe_ISmoke.setPaintFlags(aboutMe_ISmoke.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            aboutMe_ISmoke.setBackgroundResource(R.drawable.rounded_border_strike_text);
            aboutMe_ISmoke.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView aboutMe_Vegetarian = (TextView) findViewById(R.id.aboutMe_Vegetarian);
        if(model.getMe_is_vegeterian()!=0)
        {
            aboutMe_Vegetarian.setPaintFlags(aboutMe_Vegetarian.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            aboutMe_Vegetarian.setBackgroundResource(R.drawable.rounded_border);
            aboutMe_Vegetarian.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            aboutMe_Vegetarian.setPaintFlags(aboutMe_Vegetarian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            aboutMe_Vegetarian.setBackgroundResource(R.drawable.rounded_border_strike_text);
            aboutMe_Vegetarian.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView aboutMe_HavePets = (TextView) findViewById(R.id.aboutMe_HavePets);
        if(model.getMe_is_pets()!=0)
        { aboutMe_HavePets.setPaintFlags(aboutMe_HavePets.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            aboutMe_HavePets.setBackgroundResource(R.drawable.rounded_border);
            aboutMe_HavePets.setTextColor(Color.parseColor("#ffffff"));} else{
            aboutMe_HavePets.setPaintFlags(aboutMe_HavePets.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            aboutMe_HavePets.setBackgroundResource(R.drawable.rounded_border_strike_text);
            aboutMe_HavePets.setTextColor(Color.parseColor("#bfbfbf"));}

        TextView aboutMe_lgbt = (TextView) findViewById(R.id.aboutMe_lgbt);

        // Orientation flag 0 selects the undisclosed wording. There, ids 0 and 1 both read
        // "Undisclosed/Other" and id 2 is made INVISIBLE, which still keeps its space in the
        // layout.
        if (model.getMe_show_orientation() == 0)
        {
            switch (model.getMe_sex_orientation_id())
            {
                // Same text and style as case 1 in this branch.
                case 0:
                {
                    aboutMe_lgbt.setVisibility(View.VISIBLE);
                    aboutMe_lgbt.setText("My LGBTQ+ status: Undisclosed/Other");
                    aboutMe_lgbt.setPaintFlags(aboutMe_lgbt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    aboutMe_lgbt.setBackgroundResource(R.drawable.rounded_border);
                    aboutMe_lgbt.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }

                case 1:
                {
                    aboutMe_lgbt.setVisibility(View.VISIBLE);
                    aboutMe_lgbt.setText("My LGBTQ+ status: Undisclosed/Other");
                    aboutMe_lgbt.setPaintFlags(aboutMe_lgbt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    aboutMe_lgbt.setBackgroundResource(R.drawable.rounded_border);
                    aboutMe_lgbt.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }

                case 2:
                {
                    aboutMe_lgbt.setVisibility(View.INVISIBLE);
                    aboutMe_lgbt.setText("My LGBTQ+ status: Other");
                    aboutMe_lgbt.setPaintFlags(aboutMe_lgbt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    aboutMe_lgbt.setBackgroundResource(R.drawable.rounded_border);
                    aboutMe_lgbt.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }
            }

        } else
            {
                switch (model.getMe_sex_orientation_id())
                {
                    case 0:
                    {
                        aboutMe_lgbt.setVisibility(View.VISIBLE);
                        aboutMe_lgbt.setText("My LGBTQ+ status: Undisclosed/Other");

                        aboutMe_lgbt.setPaintFlags(aboutMe_lgbt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        aboutMe_lgbt.setBackgroundResource(R.drawable.rounded_border);
                        aboutMe_lgbt.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    }

                    case 1:
                    {
                        aboutMe_lgbt.setVisibility(View.VISIBLE);
                        aboutMe_lgbt.setText("My LGBTQ+ status: I am LGBTQ+");

                        aboutMe_lgbt.setPaintFlags(aboutMe_lgbt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        aboutMe_lgbt.setBackgroundResource(R.drawable.rounded_border);
                        aboutMe_lgbt.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    }

                    case 2:
                    {
                        aboutMe_lgbt.setVisibility(View.VISIBLE);
                        aboutMe_lgbt.setText("My LGBTQ+ status: Other");
                        aboutMe_lgbt.setPaintFlags(aboutMe_lgbt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        aboutMe_lgbt.setBackgroundResource(R.drawable.rounded_border);
                        aboutMe_lgbt.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    }

                }

            }


    }

    /**
     * Fills the preferred housemate section from the model's mate fields; the language and
     * nationality views of this section are filled earlier by populateAboutMeTab.
     */
    private void populatePreferredHousemateTab() {


        TextView preferred_mate_gender = (TextView) findViewById(R.id.preferred_mate_gender);
        // A gender id missing from StaticData.GENDER is shown as "null", because of the
        // empty-string concatenation.
        preferred_mate_gender.setText(""+ StaticData.GENDER.get(model.getMate_gender()));


        TextView preferred_mate_occupation = (TextView) findViewById(R.id.preferred_mate_occupation);
        preferred_mate_occupation.setText("" + StaticData.SEEKER_OCCUPATION.get(model.getMate_occupation()));

        TextView mate_preferred_age = (TextView) findViewById(R.id.mate_preferred_age);
        // The two bounds are written as stored, so a minimum of 20 and a maximum of 35 read
        // "Between 20 - 35", with no check that the minimum is lower.
        mate_preferred_age.setText("Between "+model.getMate_age_min()+" - "+model.getMate_age_max());

        TextView preferredHousemateNoLiveInOwners = (TextView) findViewById(R.id.preferredHousemateNoLiveInOwners);

        // Each housemate flag below uses the same two styles as the amenities: non-zero is shown
        // plain, zero is struck through and greyed.
        if(model.getMate_no_live_in_owner()!=0)
        {
            preferredHousemateNoLiveInOwners.setPaintFlags(preferredHousemateNoLiveInOwners.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateNoLiveInOwners.setBackgroundResource(R.drawable.rounded_border);
            preferredHousemateNoLiveInOwners.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            preferredHousemateNoLiveInOwners.setPaintFlags(preferredHousemateNoLiveInOwners.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateNoLiveInOwners.setBackgroundResource(R.drawable.rounded_border_strike_text);
            preferredHousemateNoLiveInOwners.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView preferredHousemateSmoking = (TextView) findViewById(R.id.preferredHousemateSmoking);

        if(model.getMate_is_smooking()!=0)
        {
            preferredHousemateSmoking.setPaintFlags(preferredHousemateSmoking.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateSmoking.setBackgroundResource(R.drawable.rounded_border);
            preferredHousemateSmoking.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            preferredHousemateSmoking.setPaintFlags(preferredHousemateSmoking.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateSmoking.setBackgroundResource(R.drawable.rounded_border_strike_text);
            preferredHousemateSmoking.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView preferredHousemateVegetarian = (TextView) findViewById(R.id.preferredHousemateVegetarian);

        if(model.getMate_is_vegeterian()!=0)
        {
            preferredHousemateVegetarian.setPaintFlags(preferredHousemateVegetarian.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateVegetarian.setBackgroundResource(R.drawable.rounded_border);
            preferredHousemateVegetarian.setTextColor(Color.parseColor("#ffffff"));
        }else
        {
            preferredHousemateVegetarian.setPaintFlags(preferredHousemateVegetarian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateVegetarian.setBackgroundResource(R.drawable.rounded_border_strike_text);
            preferredHousemateVegetarian.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView preferredHousemateNoFamilyCouple = (TextView) findViewById(R.id.preferredHousemateNoFamilyCouple);

        if(model.getMate_is_familiy()!=0)
        { preferredHousemateNoFamilyCouple.setPaintFlags(preferredHousemateNoFamilyCouple.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateNoFamilyCouple.setBackgroundResource(R.drawable.rounded_border);
            preferredHousemateNoFamilyCouple.setTextColor(Color.parseColor("#ffffff")); }else
        {
            preferredHousemateNoFamilyCouple.setPaintFlags(preferredHousemateNoFamilyCouple.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateNoFamilyCouple.setBackgroundResource(R.drawable.rounded_border_strike_text);
            preferredHousemateNoFamilyCouple.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView preferredHousematePetsAllowed = (TextView) findViewById(R.id.preferredHousematePetsAllowed);

        if(model.getMate_is_pets()!=0)
        { preferredHousematePetsAllowed.setPaintFlags(preferredHousematePetsAllowed.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousematePetsAllowed.setBackgroundResource(R.drawable.rounded_border);
            preferredHousematePetsAllowed.setTextColor(Color.parseColor("#ffffff"));}else {
            preferredHousematePetsAllowed.setPaintFlags(preferredHousematePetsAllowed.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousematePetsAllowed.setBackgroundResource(R.drawable.rounded_border_strike_text);
            preferredHousematePetsAllowed.setTextColor(Color.parseColor("#bfbfbf"));}

        TextView preferredHousemateNoChildren = (TextView) findViewById(R.id.preferredHousemateNoChildren);

        if(model.getMate_no_children_in_share()!=0)
        { preferredHousemateNoChildren.setPaintFlags(preferredHousemateNoChildren.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateNoChildren.setBackgroundResource(R.drawable.rounded_border);
            preferredHousemateNoChildren.setTextColor(Color.parseColor("#ffffff"));}else
        {
            preferredHousemateNoChildren.setPaintFlags(preferredHousemateNoChildren.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferredHousemateNoChildren.setBackgroundResource(R.drawable.rounded_border_strike_text);
            preferredHousemateNoChildren.setTextColor(Color.parseColor("#bfbfbf"));
        }

        TextView preferredHousemateLGBTFriendly = (TextView) findViewById(R.id.preferredHousemateLGBTFriendly);
        // An inclusion flag of 0 shows the undisclosed wording for ids 0 and 1. Any other id hits
        // the empty default and leaves the view as the layout set it.
        if(model.getMate_is_orientation_inlcuded()==0)
        {
            switch (model.getMe_sex_orientation_id())
            {
                case 0:
                {
                    preferredHousemateLGBTFriendly.setVisibility(View.VISIBLE);
                    preferredHousemateLGBTFriendly.setText("LGBTQ+ info : Undisclosed/other");
                    preferredHousemateLGBTFriendly.setPaintFlags(preferredHousemateLGBTFriendly.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    preferredHousemateLGBTFriendly.setBackgroundResource(R.drawable.rounded_border);
                    preferredHousemateLGBTFriendly.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }

                case 1:
                {
                    preferredHousemateLGBTFriendly.setVisibility(View.VISIBLE);
                    preferredHousemateLGBTFriendly.setText("LGBTQ+ info : Undisclosed/other");
                    preferredHousemateLGBTFriendly.setPaintFlags(preferredHousemateLGBTFriendly.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    preferredHousemateLGBTFriendly.setBackgroundResource(R.drawable.rounded_border);
                    preferredHousemateLGBTFriendly.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }

                default:
                {
                    break;
                }
            }
        }else
        {
            // With a non-zero inclusion flag, id 0 stays undisclosed and id 1 reads "LGBTQ+
            // Flatshare only"; any other id again leaves the view untouched.
            switch (model.getMe_sex_orientation_id())
            {
                case 0:
                {
                    preferredHousemateLGBTFriendly.setVisibility(View.VISIBLE);
                    preferredHousemateLGBTFriendly.setText("LGBTQ+ info : Undisclosed/other");
                    preferredHousemateLGBTFriendly.setPaintFlags(preferredHousemateLGBTFriendly.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    preferredHousemateLGBTFriendly.setBackgroundResource(R.drawable.rounded_border);
                    preferredHousemateLGBTFriendly.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }

                case 1:
                {
                    preferredHousemateLGBTFriendly.setVisibility(View.VISIBLE);
                    preferredHousemateLGBTFriendly.setText("LGBTQ+ info : LGBTQ+ Flatshare only");
                    preferredHousemateLGBTFriendly.setPaintFlags(preferredHousemateLGBTFriendly.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    preferredHousemateLGBTFriendly.setBackgroundResource(R.drawable.rounded_border);
                    preferredHousemateLGBTFriendly.setTextColor(Color.parseColor("#ffffff"));
                    break;
                }

                default:
                {
                    break;
                }
            }
        }


    }


    /**
     * expandableButtonTogglePopularity
     * expandableButtonLocationDirection
     * expandButtonToggleLookingForInfo
     * expandButtonToggleHousemateConsideration
     * expandButtonToggleAmenities
     * expandButtonToggleCurrentHousemate
     * expandButtonToggleAdvertiserStatus
     */


    public void expandableButtonTogglePopularity(View view) {
        //expandable part #1:
        expandableLayoutPopularity = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutPopularity);
        // The layout is looked up again on each click instead of being kept from onCreate, and
        // toggle flips it from whichever state it is in.
        expandableLayoutPopularity.toggle(); // toggle expand and collapse
    }

    /**
     * Each toggle handler is public and takes a single View, the signature that Android's
     * android:onClick layout attribute requires.
     */
    public void expandableButtonLocationDirection(View view) {
        //expandable part #2:
        expandableLayoutLocationDirection = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutLocationDirection);
        expandableLayoutLocationDirection.toggle(); // toggle expand and collapse
    }

    public void expandButtonToggleLookingForInfo(View view) {
        //expandable part #3:
        expandableLayoutLookingForInfo = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutLookingForInfo);
        expandableLayoutLookingForInfo.toggle(); // toggle expand and collapse
    }

    public void expandButtonToggleHousemateConsideration(View view) {
        //expandable part #4:
        expandableLayoutHousematePreferred = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutHousematePreferred);
        expandableLayoutHousematePreferred.toggle(); // toggle expand and collapse
    }

    public void expandButtonToggleAmenities(View view) {
        //expandable part #5:
        expandableLayoutAmenities = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutAmenities);
        expandableLayoutAmenities.toggle(); // toggle expand and collapse
    }

    /**
     * Same look-up-and-toggle pattern, for the current housemates section.
     */
    public void expandButtonToggleCurrentHousemate(View view) {
        expandableLayoutCurrHousemates = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutCurrHousemates);
        expandableLayoutCurrHousemates.toggle(); // toggle expand and collapse
    }

    /**
     * Same pattern, for the advertiser section.
     */
    public void expandButtonToggleAdvertiserStatus(View view) {
        expandableLayoutAdvertiserStatus = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutAdvertiserStatus);
        expandableLayoutAdvertiserStatus.toggle(); // toggle expand and collapse
    }

    /**
     * Same pattern, for the description section.
     */
    public void expandableButtonToggleDescription(View view) {
        expandableLayoutDescription = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutDescription);
        expandableLayoutDescription.toggle(); // toggle expand and collapse
    }

    //get product images from server
    private void getProductImagesFromServer() {
        // Fetches the same advert again with its advertiser and documents expanded, using the id
        // of the model currently held; the listener replaces the model with the response and
        // redraws the page.
        Log.i("REQUEST","Product Images");
        // Request a string response from the provided URL.
        StringRequest imageRequest = new StringRequest(Request.Method.GET, StaticData.baseUrl + "flat-want/view?expand=advertiser,documents&id=" + model.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String server_response) {

                // The owner rows are revealed before any parsing, so they appear on any server
                // response, even one that later fails to parse, but not on a network error.
                if(IS_ADVERT_OWNER)
                {
                    btnContainerForSelfVisit1.setVisibility(View.VISIBLE);
                    btnContainerForSelfVisit2.setVisibility(View.VISIBLE);
                }
                Log.i("JSON_RESPONSE_IMAGES: ", server_response);
                try {
                    JSONObject json = new JSONObject(server_response);  //create jsonObject from string
                    // Replaces the intent's model entirely; from here on, likes, edits, shares and
                    // the status request use the server's object.
                    model = gson.fromJson(json.toString(), RoomSeeker.class);//BUILD Gson object

                    MessageOwner messageOwner = new MessageOwner();
                    // org.json's getJSONObject throws when the "advertiser" key is absent or not
                    // an object. The catch below then skips everything else, so the page keeps the
                    // intent data and the like button stays hidden.
                    JSONObject jsonOwner = json.getJSONObject("advertiser");
                    messageOwner = gson.fromJson(jsonOwner.toString(), MessageOwner.class);
                    ImageView imvAdvertiserAvatar = (ImageView) findViewById(R.id.imvAdvertiserAvatar);

                    // Concatenation with an empty string turns a null avatar URL into the text
                    // "null" before it is handed to Glide.
                    Glide
                            .with(getApplicationContext())
                            .load("" + messageOwner.getAvatarUrl())
                            .into(imvAdvertiserAvatar);
                    //get and iterate through the array of different images
                    JSONArray images = json.getJSONArray("documents");
                    /**
                     * Start iterating through the images
                     */
                    ArrayList<MyCustomImage> roomImages = new ArrayList<>();
                    // Each entry in "documents" becomes one MyCustomImage with its id and URL; a
                    // missing "id" or "url" throws JSONException and aborts the whole response.
                    for(int r=0;r<images.length();r++){
                        JSONObject obj = images.getJSONObject(r);
                        MyCustomImage image = new MyCustomImage();
                        image.setImageServerID(obj.getInt("id"));
                        image.setImageServerPath(obj.getString("url"));
                        // A missing or non-integer "is_main" is caught here and stored as 0, so
                        // that one field never aborts the loop.
                        try{
                            image.setIs_main(obj.getInt("is_main"));
                        }catch (Exception ex)
                        {
                            image.setIs_main(0);
                        }
                        // r always equals the list's current size at this point, so the indexed
                        // add simply appends.
                        roomImages.add(r,image);
                        Log.i("Attached "+r, image.getImageServerPath());
                    }
                    // The new list replaces whatever images the intent's model carried.
                    model.setImages(roomImages);

                    // With no documents the slider is left as it was, so an empty list leaves no
                    // slides behind only if none were added before.
                    if (roomImages.size() > 0) {
                        //view in scrolling screen
                        showImagesInSlider();

                    }

                    // Redrawing must follow the model swap and image list; refreshViewCount then
                    // shows the like button and owner buttons for the first time.
                    poplulateViews();
                    refreshViewCount();

                } catch (JSONException e) {  //catch jsonException
                    e.printStackTrace();
                    Log.d("POLATSOFT", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed => Json exception Failed!" : e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged: the page keeps the intent data, and
                // the like button and owner rows stay hidden.
                Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Headers are built on each send; the token comes from the "USER_INFO" preferences
                // under "authToken".
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("USER_INFO", MODE_PRIVATE);
                //provide the headers required here: called by imageRequest
                params.put("Content-Type", "application/json");
                // A logged-out viewer gets no Authorization header at all, so the request is made
                // without a token.
                if (AppLocalCache.isLoggedIn(getApplicationContext())) {
                    params.put("Authorization", "Bearer " + prefs.getString("authToken", "unauthorizedUser"));
                }
                return params;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(imageRequest);
    }

    /**
     * Progress dialog functions
     */
    private void showpDialog() {
        // Checking isShowing means a second call while a request is running does not show the
        // dialog again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Checking first makes repeated dismiss calls, such as those from onDestroy and from a
        // callback, harmless.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not outlive the activity
        // when a request is still running.
        hidepDialog();
        super.onDestroy();
    }

    /**
     * Like/Favourite this advert
     */
    private void setAdvertFavStateLiked() {
        // Only the like request sends activity_type=1; the removal request below sends just the
        // advert id and type.
        String postParams = "advert_id=" + model.getId() + "&advert_type=flat_want&activity_type=1";
        pDialog.setMessage("Adding to your favourite adverts!");
        showpDialog();

        // The query string is appended directly to the URL constant with no separator added here,
        // so the constant must already end where parameters can begin.
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.GET, StaticData.URL_GET_ADD_TO_MY_FAV_LIST + postParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        hidepDialog();
                        Log.i("Response: ", response);
                        JSONObject jsonRootObject = null;
                        try {
                            jsonRootObject = new JSONObject(response);
                            // Boolean.valueOf is true only for the text "true" in any case; a body
                            // with status "1" counts as failure and shows the error toast.
                            Boolean status = Boolean.valueOf(jsonRootObject.getString("status"));
                            String message = String.valueOf(jsonRootObject.getString("message"));
                            int counterFavourite = 0;
                            if (status) {

                                Toast.makeText(getApplicationContext(), "Added to your Favourites!", Toast.LENGTH_SHORT).show();
                                fab.setImageResource(R.drawable.ic_state_halanan);
                                fab.setTag("halanan");

                                // The count is raised locally rather than read back from the
                                // server; for example, 4 likes become 5 on screen and in the
                                // model.
                                counterFavourite = model.getLike_count() + 1;
                                model.setLike_count(counterFavourite);
                                model.setIs_liked(true);

                                tvShowLikeCount.setText(counterFavourite + " times");


                            } else {
                                // The server's "message" text is appended to the failure toast; a
                                // body without "message" throws JSONException before this point.
                                Toast.makeText(getApplicationContext(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        hidepDialog();
                        // On a network error the dialog is closed, but the icon, tag and count
                        // stay unchanged, so the user can click again.
                        Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("USER_INFO", MODE_PRIVATE);

                params.put("Content-Type", "application/x-www-form-urlencoded");
                // The token is always sent here, because the click handler only calls this method
                // for a logged-in user.
                params.put("Authorization", "Bearer " + prefs.getString("authToken", "unauthorizedUser"));

                return params;
            }

        };
        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Dislike/UNFavourite this advert
     */
    private void setAdvertFavStateDisliked() {
        // The removal URL is built the same way as the like URL: parameters appended straight
        // after the constant.
        String postParams = "advert_id=" + model.getId() + "&advert_type=flat_want";
        pDialog.setMessage("Removing from your favourite adverts!");
        showpDialog();

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.GET, StaticData.URL_GET_REMOVE_TO_MY_FAV_LIST + postParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        hidepDialog();
                        Log.i("Response: ", response);
                        JSONObject jsonRootObject = null;
                        try {
                            jsonRootObject = new JSONObject(response);
                            Boolean status = Boolean.valueOf(jsonRootObject.getString("status"));
                            // This endpoint's failure text is read from "errors", not "message"; a
                            // body without that key gives an empty text.
                            String message = String.valueOf(jsonRootObject.optString("errors"));
                            int tempCount = 0;
                            if (status) {
                                Toast.makeText(getApplicationContext(), "Removed from your Favourites!", Toast.LENGTH_SHORT).show();
                                //if successful do
                                fab.setImageResource(R.drawable.ic_state_halanmadyk);
                                fab.setTag("halanmadyk");

                                // The count never goes below zero; 5 becomes 4, while 0 stays 0.
                                tempCount = model.getLike_count();
                                if (tempCount > 0) {
                                    tempCount = tempCount - 1;
                                }

                                model.setLike_count(tempCount);
                                model.setIs_liked(false);

                                tvShowLikeCount.setText(tempCount + " times");

                            } else {
                                //if not successful do
                                Toast.makeText(getApplicationContext(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                            Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        hidepDialog();
                        Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("USER_INFO", MODE_PRIVATE);

                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + prefs.getString("authToken", "unauthorizedUser"));

                return params;
            }
        };
        //send this post request to the queue
        MySingleton.getInstance(this).addToRequestQueue(postRequest);

    }

    /**
     * show images in slider
     */
    private void showImagesInSlider() {
        progress = (ProgressBar) findViewById(R.id.loading_bar);
        // Removing the old slides first lets a second call rebuild the slider without duplicating
        // images.
        sliderShow.removeAllSliders();
        sliderShow.stopAutoCycle();
        //Add slides to the slider from the up-to-date list
        for (int i = 0; i < model.getImages().size(); i++) {
            TextSliderView textSliderView = new TextSliderView(this);
            // initialize a SliderLayout
            textSliderView
                    .image(model.getImages().get(i).getImageServerPath());
            // A tap opens the full-screen preview with the whole model and the slider's current
            // position, so the preview can start on the tapped image.
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    Intent listInEntireScreen = new Intent(getApplicationContext(), ImagePreviewSliderRoomSeeker.class);
                    listInEntireScreen.putExtra("room_seeker", model);
                    listInEntireScreen.putExtra("position", sliderShow.getCurrentPosition());
                    startActivity(listInEntireScreen);
                }
            });

            Log.i("Slider Image " + i, model.getImages().get(i).getImageServerPath());

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide carries its own image path in its bundle under "extra".
            textSliderView.getBundle()
                    .putString("extra", model.getImages().get(i).getImageServerPath());
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderShow.addSlider(textSliderView);
        }
        //display the first item
        sliderShow.setCurrentPosition(0, true);

        //set the position of the page indicator
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    }

    /**
     * App lifecycle techniques
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen; the info item opens the report list for this advert.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_info:
                //open the report options
                Intent listInEntireScreen = new Intent(this, ReportTypesList.class);
                listInEntireScreen.putExtra("ad_type", "flat_want");
                listInEntireScreen.putExtra("ad_id", model.getId());
                startActivityForResult(listInEntireScreen, LAUNCH_REPORT_ACTIVITY);
        }

        // Both handled items still fall through to the superclass call rather than returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        // The inflated menu is also kept in the menu field so hideOption and showOption can reach
        // its items.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    /**
     * The copy happens while the menu is being built, so a long press alone puts the text on the
     * clipboard; the added item uses the pressed view's id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        //this is created when a long click is made!!!
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Copy phone number");
        // Only views registered for a context menu reach here, and the advertiser phone view
        // registered in populateAdvertiserStatusTab is a TextView, which the cast needs.
        TextView textView = (android.widget.TextView) v;
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(textView.getText());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity against the stored fields, so only the buttons wired with
        // setOnClickListener(this) in onCreate are handled.
        if(view == btnSendMessageToOwner){

            // The chat form receives a ChatMessageModel that carries only the advert's id;
            // logged-out users get a toast instead.
            if(AppLocalCache.isLoggedIn(getApplicationContext())){
                ChatMessageModel obj = new ChatMessageModel();
                obj.setFlat_want_id(model.getId());

            Intent intent = new Intent(this, MessageForm.class);
            intent.putExtra("message_object", obj);
            startActivity(intent);
            }else{
                Toast.makeText(getApplicationContext(),"Please log in/register to send/receive messages!",Toast.LENGTH_LONG).show();
            }
        }else if(view == btnShareAdvert){
            // The shared link uses the advert id from the current model, so it reflects the server
            // response once that has arrived.
            String getAdvertShareLink = StaticData.baseUrl + "flat-want/view?id=" + model.getId();
            // String.replace swaps every "@" in the share text for the link, not only the first.
            String shareBody = getString(R.string.share_text).replace("@",getAdvertShareLink);
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));

        }else if(view == btnDeleteSelfAdvert){
            // The button named for deletion opens the status-change confirmation; nothing here
            // deletes the advert.
            String  message= "Are you sure to that you want to change status of this advert?";
            showConfirmDialogAndDelete(message);

        }else if(view == btnGoMessagesSelfAdvert){
            //take to inbox;
            Log.i("ModelValues",model.toString());
            Intent listInEntireScreen = new Intent(this, ChatRoomsList.class);
            startActivity(listInEntireScreen);

        }else if(view == btnEditSelfAdvert){
            Log.i("ModelValues",model.toString());
            Intent listInEntireScreen = new Intent(this, PlaceAdvert_RoomWanted.class);
            // The edit screen receives the current model under "roomseeker_obj", a key spelled
            // differently from the "roomSeeker_obj" this screen reads.
            listInEntireScreen.putExtra("roomseeker_obj", model);
            startActivity(listInEntireScreen);
        }else if(view == buttonUpgradeSelfRoomWanted){
            // A VIP advert only shows a toast here; other adverts open the payment packages with
            // their type, title and id.
            if(model.getIs_vip()==1)
            {
                Toast.makeText(getApplicationContext(),"IMPLEMENT DEACTIVATION",Toast.LENGTH_LONG).show();
            }
            else
            {
                Intent membershipIntent = new Intent(this,Activity_PaymentPackagesContainer.class);
                membershipIntent.putExtra("advert_type","flat_want");
                membershipIntent.putExtra("advert_title",model.getTitle());
                membershipIntent.putExtra("advert_id",model.getId());
                startActivity(membershipIntent);
            }

        }

    }

    /**
     * Builds a two-button confirmation; only the positive button starts the status request, and
     * the negative one just dismisses the dialog.
     */
    private void showConfirmDialogAndDelete(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Advert_RoomWanted_InDetails.this);
        try {
            builder.setTitle("Confirmation");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage(message);
            builder.setPositiveButton("YES, SURE",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //change status and take to my adverts
                            changeStatusMyRoomOfferAdvert();
                        }
                    });
            builder.setNegativeButton("CANCEL", null);
            AlertDialog alert = builder.create();
            alert.show();
            // AlertDialog creates its buttons when shown, so the colours can only be applied after
            // show.
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            pbutton.setTextColor(Color.parseColor("#1db3a4"));
            nbutton.setTextColor(Color.parseColor("#CF2815"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the status change for the current advert and, on success, returns to the main screen
     * on the room-wanted tab of the user's adverts.
     */
    private void changeStatusMyRoomOfferAdvert() {
        //1. get the ad id and the authorized token
        //2. call the api to change the advert status
        showpDialog();

        // Only "&id=" is added, so the URL constant must already carry a query string.
        StringRequest request = new StringRequest(Request.Method.GET, StaticData.URL_CHANGE_MY_FLAT_WANT_STATUS + "&id=" + model.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //result
                hidepDialog();
                JSONObject jsonRootObject = null;
                try {
                    jsonRootObject = new JSONObject(response);
                    // Only a status of 1 counts as success; any other number leaves this screen
                    // open with a toast.
                    int status = Integer.valueOf(jsonRootObject.getString("status"));

                    if (status == 1) {
                        Intent listInEntireScreen = new Intent(Advert_RoomWanted_InDetails.this, MainActivity.class);
                        listInEntireScreen.putExtra("fragmentIDToOpen","my_adverts");
                        listInEntireScreen.putExtra("tabID","roomwant");
                        // FLAG_ACTIVITY_CLEAR_TOP removes screens above an existing MainActivity,
                        // and finish closes this one, so going back does not return to the stale
                        // details.
                        listInEntireScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(listInEntireScreen);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), "Problem with updating status. Status not changed!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                    // The dialog was already dismissed at the top of the listener; the second call
                    // is skipped by the isShowing check.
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
                Map<String, String> params = new HashMap<>();
                // Unlike the other requests, this one sends no Content-Type header, only the
                // bearer token from the same preferences.
                SharedPreferences prefs = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                params.put("Authorization", "Bearer " + prefs.getString("authToken", "unauthorizedUser"));
                return params;
            }
        };
        //send this request to the queue
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    // Hide a menu item
    private void hideOption(int id)
    {
        // Looks the item up in the stored menu; menu must have been set by onCreateOptionsMenu,
        // and the id must belong to the inflated menu.
        MenuItem item = menu.findItem(id);
        item.setVisible(false);
    }

    // Show a menu item
    private void showOption(int id)
    {
        // Same lookup as hideOption, making the item visible again.
        MenuItem item = menu.findItem(id);
        item.setVisible(true);
    }

}
