/*
 * Shows one chat message together with the advert it concerns, the sender and receiver, and a
 * reply button. onCreate reads the message from the intent and queues a Volley GET for the sender
 * and receiver. It also queues a GET for the advert, which is a room offer or a room wanted advert
 * depending on which advert id on the message is 0. Each advert response is parsed into the model
 * or seeker field, fills the image slider when the advert has documents, and then populates the
 * matching layout container. onClick later reads the same fields to build a reply for the message
 * form.
 */
package com.obnefen.r4r.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.ImagePreviewSlider;
import com.obnefen.r4r.ImagePreviewSliderRoomSeeker;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.lazyimagedownload.ImageLoader;
import com.obnefen.r4r.models.ChatMessageModel;
import com.obnefen.r4r.models.MessageOwner;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.Room;
import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.models.RoomToRent;
import com.obnefen.r4r.place_advert_r2r_fragments.PlaceAdvert_RoomsToRent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_InDetails extends AppCompatActivity implements View.OnClickListener {
    /**
     * Values of the "message_type" intent extra for which the reply button is hidden; any other
     * value, including the default 0, leaves it visible.
     */
    private static final int MESSAGE_TYPE_SENT = 1;
    private static final int MESSAGE_TYPE_TRASH = 2;
    /**
     * Set in onCreate from whichever advert id on the message is 0, and read by onClick to decide
     * which advert id the reply carries.
     */
    private int advertType;// 0 = FlatOffer TO_RENT | 1 = FlatWanted ROOM_WANTED

    /**
     * Until the advert response arrives this holds only the id copied from the message; the
     * response listener then replaces it with the fully parsed advert.
     */
    private RoomSeeker seeker;
    /**
     * Same lifecycle as seeker: first an object holding only the offer id, then replaced by the
     * Gson result of the flat-offer response, with images and rooms rebuilt by hand.
     */
    private RoomToRent model;
    /**
     * Read from the intent in onCreate and dereferenced right away, so the starting intent must
     * carry a "message_clicked" extra.
     */
    private ChatMessageModel chatMessageModel;

    private LinearLayout containerRoomOfferDetail;
    private LinearLayout containerRoomWantedDetail;

    public ImageLoader imageLoader;// Image local cache

    //Models Related Controls
    private SliderLayout sliderShow;
    private ProgressBar progressBar;

    //Actions Related Controls
    private LinearLayout btnSendMessageToOwner;
    private LinearLayout btnEditSelfAdvert;
    private LinearLayout btnDeleteSelfAdvert;
    private LinearLayout btnShareAdvert;

    /**
     * Used by every response listener in this class; it is assigned at the end of onCreate.
     */
    private Gson gson;
    private Menu menu;
    /**
     * Filled only by the getMessageDetail response, and stays null if that request fails or its
     * JSON lacks a "sender" object.
     */
    private MessageOwner sender;
    private MessageOwner  receiver;
    private int message_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_view_message);
        imageLoader = new ImageLoader(getApplicationContext());

        //Initialize the Model Clicked
        chatMessageModel =  (ChatMessageModel)getIntent().getSerializableExtra("message_clicked");
        // Defaults to 0 when the extra is absent, which counts as neither sent nor trash.
        message_type = getIntent().getIntExtra("message_type", 0);

        containerRoomOfferDetail = (LinearLayout) findViewById(R.id.containerForRoomOfferDetails);
        containerRoomWantedDetail = (LinearLayout) findViewById(R.id.containerForRoomWantedDetails);

        //Get the Sender and Receiver members from Backend Server
        getMessageDetail();


        //Manage the views of the Flat Offer and Flat Wanted.
        if (chatMessageModel.getFlat_want_id() == 0){
            // The offer branch runs when the message has no wanted-advert id; the model starts
            // with just the id, which both the request URL and a reply need.
            model = new RoomToRent();
            model.setId(chatMessageModel.getFlat_offer_id());
            containerRoomOfferDetail.setVisibility(View.VISIBLE);
            containerRoomWantedDetail.setVisibility(View.GONE);
            advertType = 0;
            getRoomOfferImagesFromServer();
        }
        // This check is separate from the one above. A message with both ids 0 enters both
        // branches, ends with advertType 1 and the wanted container visible, and queues both
        // advert requests.
        if (chatMessageModel.getFlat_offer_id() == 0){
            seeker = new RoomSeeker();
            seeker.setId(chatMessageModel.getFlat_want_id());

            containerRoomOfferDetail.setVisibility(View.GONE);
            containerRoomWantedDetail.setVisibility(View.VISIBLE);
            advertType = 1;
            getRoomWantedImagesFromServer();
        }


        //Toolbar implementation onto the application here
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//For the back button action
            getSupportActionBar().setTitle(""); //Sets the Heading of the Toolbar
        }

        btnSendMessageToOwner     = (LinearLayout) findViewById(R.id.btnSendMessageToOwner);
        btnDeleteSelfAdvert       = (LinearLayout) findViewById(R.id.buttonRemoveSelfRoomOffer);

        btnSendMessageToOwner.setOnClickListener(this);
        btnDeleteSelfAdvert.setOnClickListener(this);

        // INVISIBLE hides the reply button but keeps its space in the layout, so the neighbouring
        // views do not shift for sent or trashed messages.
        if (message_type == MESSAGE_TYPE_SENT  || message_type == MESSAGE_TYPE_TRASH){
            btnSendMessageToOwner.setVisibility(View.INVISIBLE);
        }else{
            btnSendMessageToOwner.setVisibility(View.VISIBLE);
        }

        // The response listeners parse with the gson field, so it has to be assigned before any
        // response to the requests queued above is handled.
        GsonBuilder builder = new GsonBuilder();
        // Parse dates in the server's date format
        builder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = builder.create();

    }

    /**
     * This method gets the Sender and the Receiver data from the Backend
     */
    private void getMessageDetail(){

        // The message id is appended straight to the message-view URL. The custom getHeaders below
        // makes this the only request in the class that sends the bearer token.
        StringRequest roomsRequest = new StringRequest(Request.Method.GET, StaticData.URL_MESSAGE_VIEW + chatMessageModel.getId(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.i("Sender and Receiver: ", response);
                try {
                    // The response is expected to hold "sender" and "receiver" objects. If either
                    // key is missing, getJSONObject throws and the catch below only logs, so
                    // neither name nor avatar is shown.
                    JSONObject rootObject = new JSONObject(response);

                    JSONObject sendObject = rootObject.getJSONObject("sender");
                    sender    = gson.fromJson(sendObject.toString(), MessageOwner.class);

                    JSONObject receivObject = rootObject.getJSONObject("receiver");
                    receiver  = gson.fromJson(receivObject.toString(), MessageOwner.class);

                    ImageView imvSender = (ImageView)findViewById(R.id.imvSenderAvatar);
                    ImageView imvReceiver = (ImageView)findViewById(R.id.imvReceiverAvatar);

                    TextView tvSender = (TextView)findViewById(R.id.tvMsgSender);
                    TextView tvReceiver = (TextView)findViewById(R.id.tvMsgReceiver);

                    // Each name part falls back to an empty string. For example, name "Ann",
                    // surname null and phone "123" gives "Ann " on the first line and "123" on the
                    // second.
                    if (sender != null){

                        tvSender.setText(  (sender.getName() == null ? "" : sender.getName()) + " "+
                                (sender.getSurname() == null ? "" : sender.getSurname()) + "\n" +
                                (sender.getPhone() == null ? "" : sender.getPhone()));

                        Glide.with(Message_InDetails.this).load(""+sender.getAvatarUrl()).into(imvSender);
                    }

                    if (receiver != null){

                        tvReceiver.setText( ( receiver.getName() == null ? "" : receiver.getName()) + " "+
                                ( receiver.getSurname() == null ? "" : receiver.getSurname()) + "\n" +
                                ( receiver.getPhone() == null ? "" : receiver.getPhone()));

                        // Loading thumbnail
                        RequestOptions options = new RequestOptions();
                        // Only the receiver avatar gets a placeholder drawable; the sender avatar
                        // is loaded with Glide defaults.
                        options.placeholder(R.drawable.image_placeholder);
                        Glide.with(Message_InDetails.this)
                                .setDefaultRequestOptions(options)
                                .load(""+receiver.getAvatarUrl())
                                .into(imvReceiver);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("APPTAG","JSON mesele cykardy"+ (e.getMessage() == null ? "Failed!" : e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, so the sender and receiver fields stay null and
                // their views keep their layout content.
                Log.d("ChatMessageModel details error: ", (error.getMessage() == null ? "Failed!" : error.getMessage()));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // The token is read from the "USER_INFO" preferences at the moment Volley builds
                // the headers. When no token is stored, the literal fallback string is sent after
                // "Bearer ".
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String auth_token = sharedPreferences.getString("authToken", "unauthorizedUser");
                params.put("Authorization", "Bearer "+ auth_token);
                return params;
            }
        };
        MySingleton.getInstance(Message_InDetails.this).addToRequestQueue(roomsRequest);
    }
    /**
     * This methods populates the RoomOffers ad to the view
     */
    private void poplulateViewRoomOffer(){

        ((TextView) findViewById(R.id.textViewAdvertTitle)).setText(""+model.getTitle());
        ((TextView) findViewById(R.id.textViewAdvertID)).setText("Room Offer REF #: "+model.getId());

        /*
         * Extracting the min and max prices for the property rooms so that we can
         * show them to the user on the screen
         */
        TextView priceRangeTV = (TextView) findViewById(R.id.tvPriceRange);
        // Scans every room once, starting both bounds at room 0. For rents 400, 550 and 450, min
        // is 400 and max is 550, shown as "400.0 - 550.0 pcm" because doubles print with a
        // decimal. A single room, or rooms of equal rent, shows one value.
        if (model.getRooms().size()> 0){
            double minCost = model.getRooms().get(0).getRentCost();
            double maxCost = model.getRooms().get(0).getRentCost();
            for (int x= 1; x < model.getRooms().size(); x++){
                //Checks the Minimum Price for the entire List for this Rent Room
                if (model.getRooms().get(x).getRentCost() < minCost){
                    minCost = model.getRooms().get(x).getRentCost();
                }
                //Checks the Maximum Price for the entire List for this Rent Room
                if (model.getRooms().get(x).getRentCost() > maxCost){
                    maxCost = model.getRooms().get(x).getRentCost();
                }
            }

            //Setting the Values onto the Label on the View Screen
            if (minCost == maxCost){
                priceRangeTV.setText(minCost + " pcm");
            }else{
                priceRangeTV.setText(minCost + " - " + maxCost + " pcm");
            }
        }else{
            // An advert whose rooms array was empty lands here. The list is always set by the
            // response listener before this method runs, so getRooms is not null.
            priceRangeTV.setText("Not Provided");
        }

        ((TextView) findViewById(R.id.propertyLocation)).setText("" + model.getAddress());
        ((TextView) findViewById(R.id.propertyType)).setText("" + StaticData.PROPERTY_TYPES.get(model.getProperty_type()));
        ((TextView) findViewById(R.id.propertyBedrooms)).setText("" + model.getRooms_in_property());
        ((TextView) findViewById(R.id.propertyRoomsForRent)).setText("" + model.getRooms_to_rent());

        TextView messageTitle = (TextView) findViewById(R.id.messageTitle);
        messageTitle.setText(""+ chatMessageModel.getTitle());
        ((TextView) findViewById(R.id.messageSentTime)).setText(""+ AppLocalCache.convertDateToStringForMessages(chatMessageModel.getDate()));
        TextView  messageBody = (TextView) findViewById(R.id.messageBody);
        messageBody.setText("" + chatMessageModel.getContent());

        // Long-pressing the title or body opens the context menu built in onCreateContextMenu.
        registerForContextMenu(messageTitle);
        registerForContextMenu(messageBody);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The text is put on the clipboard while the menu is being built, so the long press that
        // opens the menu already copies it. The added item uses the pressed view's id as its item
        // id.
        menu.add(0, view.getId(), 0, "Copy");
        menu.setHeaderTitle("Copy text");
        TextView text = (TextView) view;
        // The cast to TextView above holds because only the message title and body are registered
        // for context menus.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text.getText());
        clipboard.setPrimaryClip(clip);
    }


    /**
     * *********************************ROOM WANTED***********************************************
     */
    private void poplulateViewRoomWanted(){

        ((TextView) findViewById(R.id.textViewRoomWantedTitle)).setText(seeker.getTitle() + "\nFlat Wanted AD #: " + seeker.getId());
        ((TextView) findViewById(R.id.textViewRWAdvertID)).setText("Room Wanted REF.#: " + seeker.getId());

        TextView rwBudgetRange = (TextView) findViewById(R.id.tvRWBudgetRange);
        String budgetTypeLabel = " per month";
        // Budget type 1 means weekly; every other value, including 0, is labelled monthly.
        if (seeker.getBudget_type() == 1){
            budgetTypeLabel = " per week";
        }

        // Together the two if chains cover the four zero and non-zero combinations, and exactly
        // one of them sets the text. For example, from 300 and to 0 gives "Can pay 300 per month",
        // from 0 and to 500 gives "Below 500 per month", and from 300 and to 500 gives "Between
        // 300 - 500 per month".
        if (seeker.getBudget_from() == 0 && seeker.getBudget_to() == 0){
            rwBudgetRange.setText("Not provided");
        }else if (seeker.getBudget_from() != 0 && seeker.getBudget_to() == 0){
            rwBudgetRange.setText("Can pay " + seeker.getBudget_from() + budgetTypeLabel);
        }

        if (seeker.getBudget_from() == 0 && seeker.getBudget_to() != 0){
            rwBudgetRange.setText("Below "+ seeker.getBudget_to() + budgetTypeLabel);
        }else if (seeker.getBudget_from() != 0 && seeker.getBudget_to() != 0){
            rwBudgetRange.setText("Between " + seeker.getBudget_from() +" - "+ seeker.getBudget_to() + budgetTypeLabel);
        }

        ((TextView) findViewById(R.id.rwPreferredLocation)).setText("" + seeker.getAddress());
        ((TextView) findViewById(R.id.roomWantedType)).setText("" + StaticData.SEEKER_ACCOM_TYPE.get(seeker.getRoom_request()));

        // format throws if the parsed seeker has no available_move_from date. This runs inside the
        // response listener, whose catch handles only JSONException.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");
        String dateString = dateFormat.format(seeker.getAvailable_move_from());
        ((TextView) findViewById(R.id.roomWantedMoveFrom)).setText("" + dateString);

        /*
         * The stay duration is in months (1, 3, 6, 12); its label is the band 1-2, 3-5, 6-11 or 12+
         */
        int months = seeker.getMin_accomodation();
        ((TextView) findViewById(R.id.roomWantedStayDuration)).setText(StaticData.SEEKER_STAY_DURATION.get(months >= 12 ? 4 : months >= 6 ? 3 : months >= 3 ? 2 : months >= 1 ? 1 : 0));

        ((TextView) findViewById(R.id.roomWantedAccomType)).setText("" + StaticData.SEEKER_AVAILABLE_DAYS.get(seeker.getAccomodation_type()));
        // The message title, sent time and body are filled exactly as in poplulateViewRoomOffer,
        // because both containers share these views.
        TextView messageTitle = (TextView) findViewById(R.id.messageTitle);
        messageTitle.setText(""+ chatMessageModel.getTitle());
        ((TextView) findViewById(R.id.messageSentTime)).setText(""+ AppLocalCache.convertDateToStringForMessages(chatMessageModel.getDate()));
        TextView  messageBody = (TextView) findViewById(R.id.messageBody);
        messageBody.setText("" + chatMessageModel.getContent());

        registerForContextMenu(messageTitle);
        registerForContextMenu(messageBody);
    }

    /**
     * This method gets images of the Flat Offer based on the id attached to it
     */
    private void getRoomOfferImagesFromServer(){

        //Sync with backend
        StringRequest roomsRequest = new StringRequest(Request.Method.GET, StaticData.baseUrl + "flat-offer/view?expand=advertiser,documents,rooms&id="+model.getId(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("JSON_RESPONSE_IMAGES: ", response);
                try {
                    // The whole advert object is parsed by Gson first. The documents and rooms
                    // arrays requested through the expand list are then rebuilt by hand and
                    // overwrite whatever Gson put in those fields.
                    JSONObject rootObject = new JSONObject(response);
                    model = gson.fromJson(rootObject.toString(), RoomToRent.class);

                    //Initializing the objects (images) of the Adverts
                    JSONArray imagesArray = rootObject.getJSONArray("documents");
                    MyCustomImage image;
                    ArrayList<MyCustomImage> list = new ArrayList<MyCustomImage>();

                    // Offer documents carry a complete "url", used as the image path as is, and
                    // list positions follow the server's array order.
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject imageObject = imagesArray.getJSONObject(i);
                        image = new MyCustomImage();
                        image.setImageServerID(imageObject.getInt("id"));
                        image.setImageServerPath(imageObject.getString("url"));
                        list.add(i, image);
                        Log.i("Attached "+i, image.getImageServerPath());
                    }
                    model.setImages(list);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    JSONArray roomArray = rootObject.getJSONArray("rooms");
                    Room room;
                    ArrayList<Room> roomList = new ArrayList<Room>();
                    Gson gson = new Gson();
                    // Every room field except suitableForType and availableFrom uses getInt with
                    // no fallback. A missing key throws JSONException, which skips the rest of
                    // this handler, so the slider and view are not filled.
                    for (int a = 0; a < roomArray.length(); a++) {
                        JSONObject roomObject = roomArray.getJSONObject(a);

                        room = new Room();
                        room.setPosInList(a);
                        room.setPaymentPeriodType(roomObject.getInt("paymentPeriodType"));
                        room.setRentCost(roomObject.getInt("rentCost"));
                        room.setRoomIsEnsuite(roomObject.getInt("roomIsEnsuite"));
                        room.setRoomIsFurnished(roomObject.getInt("roomIsFurnished"));
                        room.setRoomType(roomObject.getInt("roomType"));

                        try {//Fall back to 0 when <suitableForType> is missing or null
                            room.setSuitableForType(roomObject.getInt("suitableForType"));
                        }catch (JSONException e) {
                            room.setSuitableForType(0);
                        }

                        // If the date does not match yyyy-MM-dd HH:mm:ss, the room is still added
                        // without an availableFrom value. A missing key instead throws
                        // JSONException and ends the whole handler.
                        try {
                            room.setAvailableFrom(formatter.parse(roomObject.getString("availableFrom")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        roomList.add(a, room);
                    }
                    model.setRooms(roomList);

                    // The slider is filled only when there are images. The view is populated last
                    // because poplulateViewRoomOffer reads the rooms list set just above.
                    if (list.size() > 0){
                        showImagesInSlider();
                    }
                    //Populate the view Here
                    poplulateViewRoomOffer();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("APPTAG","JSON mesele cykardy"+ (e.getMessage() == null ? "Failed!" : e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Brandlist synch error: ", (error.getMessage() == null ? "Failed!" : error.getMessage()));
            }
        }) {

            // Volley uses getParams only for POST or PUT bodies, so this empty map has no effect
            // on the GET request.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
        };
        MySingleton.getInstance(Message_InDetails.this).addToRequestQueue(roomsRequest);
    }

    /**
     * Loads the wanted advert named by seeker's id, sends no auth header, and follows the same
     * parse, slider and populate order as the offer loader, without a rooms array.
     */
    private void getRoomWantedImagesFromServer(){

        //Sync with backend
        StringRequest roomsRequest = new StringRequest(Request.Method.GET, StaticData.baseUrl + "flat-want/view?expand=advertiser,documents&id="+ seeker.getId(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("JSON_RESPONSE_IMAGES: ", response);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // Gson fills the seeker, including the move-from date that
                    // poplulateViewRoomWanted formats, using the date pattern set on the builder
                    // in onCreate.
                    seeker = gson.fromJson(rootObject.toString(), RoomSeeker.class);

                    //Initializing the objects (images) of the Adverts
                    JSONArray imagesArray = rootObject.getJSONArray("documents");
                    MyCustomImage image;
                    ArrayList<MyCustomImage> list = new ArrayList<MyCustomImage>();

                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject imageObject = imagesArray.getJSONObject(i);
                        image = new MyCustomImage();
                        image.setImageServerID(imageObject.getInt("id"));
                        // Unlike offer documents, wanted-advert documents give only a "filename",
                        // so the full path is built by prefixing the uploads base URL.
                        image.setImageServerPath(StaticData.uploadsUrl + imageObject.getString("filename"));
                        list.add(i, image);
                        Log.i("Attached "+i, image.getImageServerPath());
                    }
                    seeker.setImages(list);


                    // As for offers, slides are added only for a non-empty list, and the view is
                    // filled afterwards.
                    if (list.size() > 0){
                        showImagesInSlider();
                    }
                    //Populate the view Here
                    poplulateViewRoomWanted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("APPTAG","JSON mesele cykardy"+ (e.getMessage() == null ? "Failed => Json exception Failed!" : e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError  error: ", (error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage()));
            }
        });
        MySingleton.getInstance(Message_InDetails.this).addToRequestQueue(roomsRequest);
    }

    /**
     * Called only from the advert response listeners after the images are set. It adds one slide
     * per image of the advert that was loaded, so calling it twice would add the slides again.
     */
    private void showImagesInSlider() {
        //Here we deal with the on screen scrolling images of the adverts
        sliderShow = (SliderLayout) findViewById(R.id.sliderLayout);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        TextSliderView textSliderView;

        // Uses the same zero-id tests as onCreate, so the slides come from the object that the
        // matching request filled.
        if (chatMessageModel.getFlat_want_id() == 0){
            //control for the Offered Rooms, i.e rooms offered for rent
            for (int x = 0; x < model.getImages().size(); x++) {
                textSliderView = new TextSliderView(Message_InDetails.this);
                textSliderView.image(model.getImages().get(x).getImageServerPath());
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Each slide's click opens the preview with the whole advert and the
                        // slider's current position, not the index x of the slide that was built.
                        Intent intent = new Intent(getApplicationContext(), ImagePreviewSlider.class);
                        intent.putExtra("room_object", model);
                        intent.putExtra("position", sliderShow.getCurrentPosition());
                        startActivity(intent);
                    }
                });

                Log.i("Slider Image "+x, model.getImages().get(x).getImageServerPath());

                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("extra", model.getImages().get(x).getImageServerPath());
                textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);//Use this property to set the Scale Type to (CenterCrop)
                sliderShow.addSlider(textSliderView);
            }
        }
        if (chatMessageModel.getFlat_offer_id() == 0){
            //control for the Wanted Rooms
            for (int x = 0; x < seeker.getImages().size(); x++) {
                textSliderView = new TextSliderView(Message_InDetails.this);
                textSliderView.image(seeker.getImages().get(x).getImageServerPath());
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // The wanted preview receives the seeker under its own extra key,
                        // "room_seeker", and the same current-position extra.
                        Intent intent = new Intent(getApplicationContext(), ImagePreviewSliderRoomSeeker.class);
                        intent.putExtra("room_seeker", seeker);
                        intent.putExtra("position", sliderShow.getCurrentPosition());
                        startActivity(intent);
                    }
                });

                Log.i("Slider Image "+x, seeker.getImages().get(x).getImageServerPath());

                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("extra", seeker.getImages().get(x).getImageServerPath());
                textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);//Use this property to set the Scale Type to (CenterCrop)
                sliderShow.addSlider(textSliderView);
            }
        }
        // Auto-cycling is stopped, so the user moves between images by swiping.
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);//Adding the indicator to the slide show.
        sliderShow.stopAutoCycle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the back button press
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_in_auto_details, menu);
        // The inflated menu is kept in a field, and returning true makes it show in the toolbar.
        this.menu = menu;
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Builds a reply that points back to this message through reply_id, prefixes the title
        // with "Reply: " and carries exactly one advert id. The button is visible only for
        // received messages, so this runs only when message_type is neither sent nor trash.
        if (v == btnSendMessageToOwner){
            //Open the reply form for this message

            ChatMessageModel  chatMessage = new ChatMessageModel();
            chatMessage.setReply_id(chatMessageModel.getId());
            chatMessage.setTitle("Reply: "+ chatMessageModel.getTitle());

            // model and seeker already hold their ids from onCreate, so the reply gets the right
            // advert id even if the advert response has not arrived yet.
            if (advertType == 0){
                chatMessage.setFlat_offer_id(model.getId());
            }else{
                chatMessage.setFlat_want_id(seeker.getId());
            }

            Intent intent = new Intent(Message_InDetails.this, MessageForm.class);
            intent.putExtra("message_object", chatMessage);
            Log.i("MessageBody", ""+chatMessage.toString());
            startActivity(intent);

        }else if (v == btnDeleteSelfAdvert){
        }else if (v == btnShareAdvert){

        }else if (v == btnEditSelfAdvert){
            Log.i("ModelValues", model.toString());
            Intent intent = new Intent(Message_InDetails.this, PlaceAdvert_RoomsToRent.class);
            intent.putExtra("roomtorent_obj", model);
            startActivity(intent);
        }
    }
}
