/*
 * A seven-step wizard screen for creating or editing one room-to-rent advert, held as a single
 * RoomToRent object that comes in through the "roomtorent_obj" intent extra. The public get/set
 * pair exposes that shared object, and a ViewPager with a step indicator moves between the pages.
 * An id of 0 selects create mode; otherwise the screen edits an existing advert, which changes the
 * title, the visible menu item, the confirmation text and the endpoint. Submitting checks the room
 * count and the availability dates, then asks for confirmation. It then sends a multipart request
 * holding the advert as JSON plus any new image files, with a non-cancellable progress dialog up
 * until the callback runs.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.layer_net.stepindicator.StepIndicator;
import com.obnefen.r4r.Advert_RoomToRent_InDetails;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.ApiRepoInterface;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.LogManager;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.RoomToRent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceAdvert_RoomsToRent extends AppCompatActivity{

    /**
     * Supplies one fragment per wizard step to mViewPager; it is created in onCreate before the
     * pager and step indicator are wired to it.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;


    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;


    //Advert Object
    private RoomToRent mRoomToRent;
    /**
     * Set once in onCreate from the advert id. It later decides the action bar title, which submit
     * menu item shows, the confirmation message and whether postNewAdvert or saveUpdatingAdvert
     * runs.
     */
    private Boolean IS_CREATE = false;

    /**
     * Shown by showpDialog just before a request is enqueued and hidden at the start of both
     * callbacks and in onDestroy.
     */
    private ProgressDialog pDialog;

    //Retrofit Part
    private ApiRepoInterface apiRepoInterface;

    /**
     * Mirrors the pager position; both are moved together on a step tap or in showFragmentByPos.
     */
    StepIndicator stepIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the toolbar, pager and
        // indicator lookups return null.
        setContentView(R.layout.activity_place_advert_rooms_to_rent);


        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the seven
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());



        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The adapter must be attached here, before stepIndicator.setupWithViewPager, so the
        // indicator can read the page count from it.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        //Getting either empty Room-2-rent Object or Edit Object

        mRoomToRent = (RoomToRent) this.getIntent().getSerializableExtra("roomtorent_obj");

        // The extra is required: if it is missing, mRoomToRent is null and getId throws, ending
        // onCreate. An id of 0 marks an advert the server has not stored yet.
        if (mRoomToRent.getId() == 0) {IS_CREATE = true;} else { IS_CREATE = false;}

        // The up arrow is enabled here and handled as android.R.id.home in onOptionsItemSelected,
        // which finishes the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if(IS_CREATE) getSupportActionBar().setTitle("New Advert");  else
                getSupportActionBar().setTitle("Updating Advert");
        }

        Log.i("Object To Be edited" , mRoomToRent.toString());


        stepIndicator = findViewById(R.id.step_indicator);
        // Ties the indicator to the pager, so swiping pages moves the highlighted step.
        stepIndicator.setupWithViewPager(mViewPager);


        // Page changes are only logged; no data is saved when a page is swiped to.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("onPageSel position : " , position + "");
            }


        });

        // A tapped step moves both the indicator and the pager directly, with smooth scrolling
        // turned off, so intermediate pages are not animated through.
        stepIndicator.setOnClickListener(new StepIndicator.OnClickListener() {
            @Override
            public void onClick(int stepPosition) {
                setRoomToRentToBePosted(mRoomToRent);
                stepIndicator.setCurrentStepPosition(stepPosition);
                mViewPager.setCurrentItem(stepPosition,false);
            }
        });



        // The API interface is created once per activity instance and reused by both the create
        // and update requests.
        apiRepoInterface = RestClient.getApiClient().create(ApiRepoInterface.class);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait 5-10 sec. saving data... ");
        // The progress dialog cannot be cancelled, so a request cannot be sent again while it
        // still runs.
        pDialog.setCancelable(false);

    }

    /**
     * Public jump to a given step that keeps the indicator and pager in step, the same as a step
     * tap; position should be 0 to 6 to match getCount.
     */
    public void showFragmentByPos(int position) {
        stepIndicator.setCurrentStepPosition(position);
        mViewPager.setCurrentItem(position, false);
    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment for a position is not already held
     * by the fragment manager, so each step fragment is normally built once and kept.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new RoomToRent_a_Location();

                case 1:
                    return new RoomToRent_b_AboutProperty();

                case 2:
                    return new RoomToRent_c_Features();

                case 3:
                    return new RoomToRent_d_TheRooms();

                case 4:
                    return new RoomToRent_e_PhotoGallery();

                case 5:
                    return new RoomToRent_f_CurrHousemates();

                case 6:
                    return new RoomToRent_g_AboutYou();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Show 7 total pages.
            return 7;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Location";
                case 1:
                    return "About Property";
                case 2:
                    return "Features";
                case 3:
                    return "The Rooms";
                case 4:
                    return "Photo Gallery";
                case 5:
                    return "Current Housemates";
                case 6:
                    return "About you";
            }
            return null;
        }

    }

    /**
     * Returns the same object the activity holds, so changes made through it are what gets
     * submitted.
     */
    public RoomToRent getRoomToRentToBePosted(){
        return mRoomToRent;
    }

    /**
     * Replaces the shared advert and returns the argument unchanged, so callers can chain on it.
     */
    public RoomToRent setRoomToRentToBePosted(RoomToRent object){
        this.mRoomToRent = object;
        return object;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Fails with a NullPointerException if onCreate did not receive an advert, since
        // mRoomToRent is read here.
        Log.i("RoomToRent_root_page", mRoomToRent.getRooms_to_rent() + "");
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Status 1 is set on every menu action, including the up arrow, before the item is
        // examined.
        mRoomToRent.setStatus(1);
        int id = item.getItemId();

        if(id ==android.R.id.home) {//Back Button Clicked
            this.finish();
        } else if (id == R.id.menu_item_post_new_r2r) {
            submitBtnClicked();
        }
        else if (id == R.id.menu_item_update_existing_r2r) {
            submitBtnClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Kept from onCreateOptionsMenu so the two submit items can be shown or hidden by mode.
     */
    private Menu menu;

    /**
     * Runs two checks before asking for confirmation. First, the declared room count must equal
     * the number of added rooms: for example, 3 declared with 2 added shows a toast and stops.
     * Second, every availability date must pass checkRoomsAvailableDatesValid.
     */
    public void submitBtnClicked(){
        mRoomToRent.setStatus(1);
        if(mRoomToRent.getRooms_to_rent() != mRoomToRent.getRooms().size()){
            Toast.makeText(getApplicationContext(), "Your selected room count and ADDED ROOMs count not matching. Please check again Step 2 and Step 4 to confirm!", Toast.LENGTH_LONG).show();
            return;
        }

        Log.i("ButtonClick", "Submit pressed");

        //Step 4: room availability dates must not be more than 10 days old
        if (checkRoomsAvailableDatesValid()){
            if(IS_CREATE) {
                showConfirmDialogAndSubmit("Are you sure you want to submit and publish this advert?");
            } else {
                showConfirmDialogAndSubmit("Are you sure you want to save changes for this advert?");
            }
        } else {
            Toast.makeText(this, "Warning: Screen 4, Room availability date is old, please edit/update as required", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checking adding rooms Available from field if it is not older than 10 days (current date)
     * @return true if date is ok to submit, false otherwise
     */
    private boolean checkRoomsAvailableDatesValid(){

        //getting 10 days older
        Calendar cal = Calendar.getInstance();
        // The cutoff is the current moment minus 10 days, time of day included. A room available
        // from 11 days ago fails, while one from 9 days ago passes.
        cal.add(Calendar.DATE, -10);
        Date dateTenDaysOlderPrEnoughToUse = cal.getTime();

        // Returns false at the first room whose date falls before the cutoff. An empty room list
        // returns true, and a room with a null date throws.
        for (int i=0; i<mRoomToRent.getRooms().size(); i++) {
            Date dateTheRoomIsAvailable = mRoomToRent.getRooms().get(i).getAvailableFrom();
            if (dateTheRoomIsAvailable.before(dateTenDaysOlderPrEnoughToUse)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The positive button starts the create or update request according to IS_CREATE; the negative
     * button has no listener and only dismisses the dialog.
     */
    private void showConfirmDialogAndSubmit(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            builder.setTitle("Confirmation");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage(message);
            builder.setPositiveButton("YES, SURE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(IS_CREATE) {
                        postNewAdvert();
                    } else {
                        saveUpdatingAdvert();
                    }
                }
            }).setNegativeButton("CANCEL", null);

            AlertDialog dialog = builder.create();
            dialog.show();

            // Buttons are fetched only after show(), because AlertDialog.getButton returns null
            // until the dialog has been created. Any exception in building or styling the dialog
            // is printed and the dialog may not appear.
            Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            btnPositive.setTextColor(Color.parseColor("#1db3a4"));
            btnNegative.setTextColor(Color.parseColor("#CF2815"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On success the message argument is ignored and the success text comes from a string
     * resource; on failure the argument is appended under a fixed heading.
     */
    private void showResponseDialog(boolean status, String message) {

        final boolean isSuccess = status;
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            if (isSuccess==true) {
                builder.setTitle("Success");
                builder.setIcon(R.drawable.ic_tick_icon_green);


                String fullText = getString(R.string.post_room_ad_success_text);
                SpannableStringBuilder spanText = new SpannableStringBuilder(fullText);
                ForegroundColorSpan foregroundColorSpanBlue = null;


                // The span runs from "UPGRADE" up to " to rent", so the resource must contain
                // both, in that order. Otherwise indexOf gives -1, setSpan throws, the catch
                // prints it and no dialog is shown.
                int startIndex = fullText.indexOf("UPGRADE");
                int endIndex = fullText.indexOf(" to rent");
                foregroundColorSpanBlue = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                spanText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(foregroundColorSpanBlue, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setMessage(spanText);


            } else {
                builder.setTitle("Error ");
                builder.setIcon(R.drawable.delete_confirm);
                builder.setMessage( "Uploading advert FAILED. Please fix these errors..." + "\n\n" + message);

            }
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only a success OK leaves the screen: it opens MainActivity on the room-offer
                    // tab of the user's adverts, clears activities above it and finishes this one.
                    // An error OK just closes the dialog so the user can edit.
                    if (isSuccess){

                        Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
                        returnIntent.putExtra("fragmentIDToOpen","my_adverts");
                        returnIntent.putExtra("tabID","roomoffer");
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LogManager.print("DEBUGGER", "fragmentIDToOpen :my_adverts|tabID:roomoffer");
                        startActivity(returnIntent);

                        PlaceAdvert_RoomsToRent.this.finish();
                    }
                }
            });
            alertDialog = builder.create();
            alertDialog.show();

            Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            btnPositive.setTextColor(Color.parseColor("#1db3a4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the advert to the create endpoint. A 2xx body whose "status" is true shows the success
     * dialog; false shows the server's errors.
     */
    private void postNewAdvert() {

        // The currency on the shared advert is overwritten with the cached default currency before
        // serialising, so the edited object itself changes.
        RoomToRent dataToBeUploaded = getRoomToRentToBePosted();
        //setting CURRENCY
        dataToBeUploaded.setCurrency_id(AppLocalCache.getDefaultCurrency(getApplicationContext()).getId());

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Every Date field, including room availability dates, is written as text in this pattern
        // inside the JSON.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss zzz");
        final Gson gson = gsonBuilder.create();
        String  bodyData = gson.toJson(dataToBeUploaded);

        SharedPreferences setPrefs = getApplicationContext().getSharedPreferences("USER_INFO", 0);
        // When no token is stored, the fixed default string is sent as the bearer token rather
        // than omitting the header.
        String token = setPrefs.getString("authToken", "unauthorizedUser");

        // The form has one "data" part with the advert JSON, plus one file part for each image
        // whose server ID is 0. Parts are named by list index, so with a stored image at index 0
        // and a new one at index 1 only "image1" is sent.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("data", bodyData);
        Log.i("bodyDataWhenNewPOST", bodyData);

        if (dataToBeUploaded.getImages() != null){
            for (int i=0; i<dataToBeUploaded.getImages().size(); i++) {
                Log.i("Images ", "Jemi: " + dataToBeUploaded.getImages().size() + " Bu image ID " + dataToBeUploaded.getImages().get(i).getImageServerID()  +" URL " + dataToBeUploaded.getImages().get(i).getImageServerPath() );
                //If it has just available local path and not server path. meaning it is not uploaded yet.
                if (dataToBeUploaded.getImages().get(i).getImageServerID() == 0) {
                    File file = new File(String.valueOf(dataToBeUploaded.getImages().get(i).getImage().getPath()));
                    Log.i("Images ", "Jemi: " + dataToBeUploaded.getImages().size() + " Bu image " + dataToBeUploaded.getImages().get(i).getImageServerPath() );
                    multipartBuilder.addFormDataPart("image"+i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
        }

        MultipartBody requestBody = multipartBuilder.build();

        // The token is sent as "Bearer " followed by the stored value.
        Call<ResponseBody> responseBodyCall = apiRepoInterface.creater2r("Bearer " + token, requestBody);

        // Shown right before enqueue; both callbacks below hide it first.
        showpDialog();

        // On Android, Retrofit delivers these callbacks on the main thread, so dialogs and toasts
        // can be shown from them directly.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hidepDialog();

                // A non-2xx reply or an empty body only hides the progress dialog; nothing is
                // shown to the user.
                if (response.isSuccessful()) {
                    if (response.body() != null) {


                        try {

                            // The body stream is read once here. A missing "status" key or an
                            // unreadable body raises an exception that is only printed, leaving no
                            // dialog.
                            String body = new String(response.body().bytes());
                            Log.i("onSuccess", body);
                            JSONObject parentObject = new JSONObject(body);
                            Boolean status = parentObject.getBoolean("status");
                            if( status ) {
                                showResponseDialog(true, getString(R.string.post_room_ad_success_text));
                            } else {
                                JSONObject errorObject = new JSONObject(body).getJSONObject("errors");
                                showResponseDialog(false, AppLocalCache.getMessageFromResponseError(errorObject));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }

            }

            // Called for network or conversion failures, not for HTTP error codes; the user gets a
            // toast and stays on the form with the data intact.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hidepDialog();
                Log.i("onFailure", "Mesele seyle diyya bu: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Advert could not be posted. Please check your connection and try again.", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Builds the same request as postNewAdvert but calls updater2r. A 2xx reply with a body is
     * treated as success unless its "status" is false, in which case the errors are shown.
     */
    private void saveUpdatingAdvert() {

        // As in postNewAdvert, the default currency is written onto the shared advert before it is
        // serialised.
        RoomToRent dataToBeUploaded = getRoomToRentToBePosted();
        //setting CURRENCY
        dataToBeUploaded.setCurrency_id(AppLocalCache.getDefaultCurrency(getApplicationContext()).getId());

        LogManager.print("DEBUGGER", "saveUpdatingAdvert currendyID: " + dataToBeUploaded.getCurrency_id());

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss zzz");
        final Gson gson = gsonBuilder.create();
        String bodyData = gson.toJson(dataToBeUploaded);

        SharedPreferences setPrefs = getApplicationContext().getSharedPreferences("USER_INFO", 0);
        String token = setPrefs.getString("authToken", "unauthorizedUser");

        // The form layout and image selection rules are the same as in postNewAdvert, so the
        // server receives the same part names for both endpoints.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("data", bodyData);

        Log.i("bodyDataWhenNewUPDATED", bodyData);

        if (dataToBeUploaded.getImages() != null){
            for (int i=0; i<dataToBeUploaded.getImages().size(); i++) {
                Log.i("Images ", "Jemi: " + dataToBeUploaded.getImages().size() + " Bu image ID " + dataToBeUploaded.getImages().get(i).getImageServerID()  +" URL " + dataToBeUploaded.getImages().get(i).getImageServerPath() );
                //If it has just available local path and not server path. meaning it is not uploaded yet.
                if (dataToBeUploaded.getImages().get(i).getImageServerID() == 0) {
                    File file = new File(String.valueOf(dataToBeUploaded.getImages().get(i).getImage().getPath()));
                    Log.i("Images ", "Jemi: " + dataToBeUploaded.getImages().size() + " Bu image " + dataToBeUploaded.getImages().get(i).getImageServerPath() );
                    multipartBuilder.addFormDataPart("image"+i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
        }

        MultipartBody requestBody = multipartBuilder.build();

        // Same bearer header as create, but sent to the update endpoint.
        Call<ResponseBody> responseBodyCall = apiRepoInterface.updater2r("Bearer " + token, requestBody);

        showpDialog();

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hidepDialog();
                Log.i("onResponse", "Response geldi...");
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            String body = new String(response.body().bytes());
                            Log.i("onSuccess", body);//Appearing on Mobile
                            JSONObject parentObject = new JSONObject(body);
                            // optBoolean defaults to true, so a reply without "status" counts as
                            // success. This differs from the create path, which requires the key.
                            if (!parentObject.optBoolean("status", true)) {
                                showResponseDialog(false, AppLocalCache.getMessageFromResponseError(parentObject.getJSONObject("errors")));
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //Cleaning newly added Images, they are already uploaded to server, clearing this variable to prevent duplicated image upload
                        mRoomToRent.setImages(new ArrayList<MyCustomImage>());

                        // The advert, now without new images, goes to the detail screen as the
                        // same extra name this screen reads; clear-top flags remove activities
                        // above it, and this screen finishes.
                        Intent intent2Go = new Intent(getApplicationContext(), Advert_RoomToRent_InDetails.class);
                        intent2Go.putExtra("roomtorent_obj", mRoomToRent);
                        intent2Go.putExtra("from", "self_adverts");
                        intent2Go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2Go);

                        PlaceAdvert_RoomsToRent.this.finish();

                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hidepDialog();
                Log.i("onFailure", "Mesele seyle diyya bu: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Changes could not be saved. Please check your connection and try again.", Toast.LENGTH_LONG).show();

            }
        });
    }

    private void showpDialog() {
        // Guarded so that repeated calls neither show the dialog twice nor dismiss an already
        // hidden one.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the progress dialog from outliving the activity window if it is
        // destroyed mid-request.
        hidepDialog();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_advert_r2r_menu, menu);
        this.menu = menu;

        if (IS_CREATE) {
            this.menu.findItem(R.id.menu_item_post_new_r2r).setVisible(true);
            this.menu.findItem(R.id.menu_item_update_existing_r2r).setVisible(false);
        } else {
            this.menu.findItem(R.id.menu_item_post_new_r2r).setVisible(false);
            this.menu.findItem(R.id.menu_item_update_existing_r2r).setVisible(true);
        }

        return true;
    }

}
