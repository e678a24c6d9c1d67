/*
 * Runs a seven-step form for creating or editing a room-wanted advert and sends it to the server.
 * A RoomSeeker object arrives in the launching intent and is held in one field. The step fragments
 * reach it through the public getter and setter, and the same object is serialized when the user
 * submits. Its id chooses the mode once in onCreate: an id of 0 means a new advert, and any other
 * id means an edit. That mode sets the title, which menu item is shown, the confirmation text and
 * the endpoint. Submitting asks for confirmation, then builds a multipart request holding the
 * advert JSON and any images not yet uploaded, and sends it asynchronously while a modal progress
 * dialog is shown.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.layer_net.stepindicator.StepIndicator;
import com.obnefen.r4r.Advert_RoomWanted_InDetails;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.ApiRepoInterface;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.RoomSeeker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceAdvert_RoomWanted extends AppCompatActivity {

    /**
     * Supplies the seven step fragments to the pager. It is created before the pager gets its
     * adapter, and the step indicator is attached to that pager later.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    /**
     * Stays null until onCreateOptionsMenu runs. After that it keeps the inflated menu so one of
     * its two submit items can be hidden.
     */
    private Menu menu;

    StepIndicator stepIndicator;

    /**
     * Set only in onCreate from the advert's id. Everything that differs between creating and
     * updating reads this flag.
     */
    private Boolean IS_CREATE = false;

    /**
     * The advert being built or edited. Every step and both upload methods work on this one
     * instance, so changes made in one step are seen by the others and are sent on submit.
     */
    private RoomSeeker mRoomSeeker;

    private ApiRepoInterface apiRepoInterface;

    private ProgressDialog pDialog;

    /**
     * Built in onCreate with a fixed date format. The upload methods rely on it being created
     * before they run.
     */
    private Gson gson;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_advert_rooms_to_rent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each step of the advert form.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The launching intent must carry a RoomSeeker under "roomseeker_obj". Without it the
        // value is null and the id check below throws a NullPointerException.
        mRoomSeeker = (RoomSeeker) getIntent().getSerializableExtra("roomseeker_obj");

        pDialog = new ProgressDialog(PlaceAdvert_RoomWanted.this);
        pDialog.setMessage("Please wait 5-10 sec. saving data... ");
        // The progress dialog cannot be cancelled, so a request cannot be sent again while it
        // still runs.
        pDialog.setCancelable(false);
        // An id of 0 marks an advert that has no server record yet. Any other value, including a
        // negative one, is treated as an update.
        if (mRoomSeeker.getId() == 0){
            IS_CREATE = true;
        } else {
            IS_CREATE = false;
        }

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if(IS_CREATE){
                getSupportActionBar().setTitle("New Advert");
            }else {
                getSupportActionBar().setTitle("Updating Advert");
            }
        }

        Log.i("Object To Be edited", mRoomSeeker.toString());

        GsonBuilder builder = new GsonBuilder();
        // Dates in the posted JSON use a two-digit year and a month without padding, so March is
        // written as 3. The hour is on the 24-hour clock, so 14:07 is written as 14:07.
        builder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = builder.create();

        stepIndicator = (StepIndicator) findViewById(R.id.step_indicator);
        // Links the indicator to the pager so the highlighted step follows swipes.
        stepIndicator.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("onPageSel position : " , position+"");
            }
        });

        stepIndicator.setOnClickListener(new StepIndicator.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Moves the indicator and the pager together. Passing false to setCurrentItem
                // jumps to the page without the scroll animation.
                stepIndicator.setCurrentStepPosition(position);
                mViewPager.setCurrentItem(position, false);
            }
        });

        // One Retrofit service instance, shared by the create and update calls.
        apiRepoInterface = RestClient.getApiClient().create(ApiRepoInterface .class);
    }

    /**
     * Moves the indicator and the pager to the same step so the two stay in agreement. The
     * position should be within 0..6, the range getCount reports.
     */
    public void showFragmentByPos(int position){
        stepIndicator.setCurrentStepPosition(position);
        mViewPager.setCurrentItem(position, false);
    }

    public RoomSeeker getRoomSeekerToBePosted() {
        return mRoomSeeker;
    }

    /**
     * Replaces the shared advert and returns the new reference. Later uploads serialize whichever
     * object was set last.
     */
    public RoomSeeker setRoomSeekerToBePosted(RoomSeeker mRoomSeeker) {
        this.mRoomSeeker = mRoomSeeker;
        return this.mRoomSeeker;
    }

    public void submitBtnClicked(){
        // The status is set on the shared object before the dialog opens. If the user then
        // cancels, the object keeps status 1.
        mRoomSeeker.setStatus(1);
        Log.i("ButtonClick", "Submit pressed");
        if (IS_CREATE){
            String message;
            message = "Are you sure you want to submit and publish this advert?";
            showConfirmDialogAndSubmit(message);
        } else{
            String message;
            message = "Are you sure you want to save changes for this advert?";
            showConfirmDialogAndSubmit(message);
        }
    }

    /**
     * The positive button sends the advert to the create or the update endpoint, depending on
     * IS_CREATE. The negative button has no listener, so it only closes the dialog.
     */
    private void showConfirmDialogAndSubmit(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            builder.setTitle("Confirmation");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage(message);
            builder.setPositiveButton("YES, SURE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (IS_CREATE) postNewAdvert();
                    else saveUpdatingAdvert();
                }
            });

            builder.setNegativeButton("CANCEL", null);

            AlertDialog alert = builder.create();
            alert.show();

            // getButton returns the buttons only after show() has built the dialog, so the
            // colouring has to follow alert.show().
            Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            Button bbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(Color.parseColor("#1db3a4"));
            bbutton.setTextColor(Color.parseColor("#CF2815"));



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSucc is final because the OK listener reads it. On failure OK only closes the dialog and
     * leaves the form open so the user can correct it.
     */
    private void showResponseDialog(final boolean isSucc, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            String messageFinal;
            if (isSucc){
                builder.setTitle("Success");
                builder.setIcon(R.drawable.ic_tick_icon_green);
                messageFinal = "Advert has been succesfully uploaded...\n\n" + message;
            }else{
                builder.setTitle("Error ");
                builder.setIcon(R.drawable.delete_confirm);
                messageFinal = "Uploading advert FAILED. Please fix these errors...\n\n" +  message;
            }

            builder.setMessage(messageFinal);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isSucc){
                        // On success the user goes back to the main screen. The extras ask it for
                        // the adverts list and the room-wanted tab, CLEAR_TOP removes activities
                        // above an existing main activity, and finish() closes this form.
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.putExtra("fragmentIDToOpen","my_adverts");
                        mainIntent.putExtra("tabID","room_want");
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

            Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setTextColor(Color.parseColor("#1db3a4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This runs for every menu item, including the Up button, so leaving through Up also sets
        // status 1 on the shared object.
        mRoomSeeker.setStatus(1);
        int id = item.getItemId();

        // Up closes the form without saving. The post and update items take the same path, because
        // submitBtnClicked picks its message from IS_CREATE.
        if(id == android.R.id.home)
            finish();
        else if(id == R.id.menu_item_post_new_r2r)
            submitBtnClicked();
        else if(id == R.id.menu_item_update_existing_r2r)
            submitBtnClicked();

        // The super result is returned even for handled items, so the default handling still runs.
        return super.onOptionsItemSelected(item);
    }

    private void postNewAdvert() {

        // The returned value is not used. The method works on the mRoomSeeker field directly.
        getRoomSeekerToBePosted();

        // The currency is overwritten with the cached default just before serializing. Any
        // currency chosen in a step is replaced, and getDefaultCurrency must not return null here.
        mRoomSeeker.setCurrency_id(AppLocalCache.getDefaultCurrency(getApplicationContext()).getId());

        // Serialized after the currency is set, so the JSON in the "data" part carries the default
        // currency id.
        String jsonInString = gson.toJson(mRoomSeeker);

        SharedPreferences userDataSharedPref = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // If no token is stored, the literal fallback string is sent as the bearer token.
        final String authToken = userDataSharedPref.getString("authToken","unauthorizedUser");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("data", jsonInString);

        Log.i("bodyData", jsonInString);

        // Part names use the list index, so gaps can appear. For images with server ids [5, 0, 0],
        // the parts are image1 and image2, and no image0 part is sent.
        if (mRoomSeeker.getImages() != null) {
            for (int i = 0; i < mRoomSeeker.getImages().size(); i++) {
                Log.i("Images " , "Jemi: " + mRoomSeeker.getImages().size() + " Bu image ID " + mRoomSeeker.getImages().get(i).getImageServerID() + " URL " + mRoomSeeker.getImages().get(i).getImageServerPath() );
                // Only images not yet on the server are uploaded
                if (mRoomSeeker.getImages().get(i).getImageServerID() == 0) {
                    // Each image with server id 0 must have a local image, because getImage() is
                    // called without a null check.
                    File f = new File(String.valueOf(mRoomSeeker.getImages().get(i).getImage().getPath()));
                    Log.i("Images ", "Jemi: " + mRoomSeeker.getImages().size() + " Bu image " + mRoomSeeker.getImages().get(i).getImageServerPath());
                    // The file is wrapped as a request body and read when the request is written,
                    // so it must still exist when the call runs.
                    builder.addFormDataPart("image" + i, f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
                }
            }
        }

        MultipartBody requestBody = builder.build();

        // The token is passed with a "Bearer " prefix, and the multipart body holds the JSON and
        // the new images.
        Call<ResponseBody> call = apiRepoInterface.createRoomWanted("Bearer " + authToken, requestBody);

        // Shown just before enqueue. Both callbacks hide it first, so it closes on every outcome.
        showpDialog();

        // enqueue runs the request off the main thread. On Android, Retrofit delivers these
        // callbacks on the main thread, which is why they can show dialogs directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hidepDialog();
                // A non-2xx response only hides the progress dialog, and no message is shown. A
                // 2xx response with no body is only logged.
                if(response.isSuccessful()){
                    if(response.body() != null){
                        String responseBody = null;
                        try {
                            // bytes() reads the whole body, which can be consumed only once. That
                            // is why the text is kept in a string and parsed again below.
                            responseBody = new String(response.body().bytes());
                            Log.i("onSuccess", responseBody);
                            JSONObject jsonResObj = new JSONObject(responseBody);

                            // getBoolean throws if "status" is missing or not a boolean. The catch
                            // below then prints the error, and no result dialog is shown.
                            Boolean isSucc = jsonResObj.getBoolean("status");

                            if(isSucc){
                                showResponseDialog(true, "Great! Now you can go My Adverts and from there you can manage all your posted adverts!");
                            } else {
                                // The "errors" object is turned into readable text by
                                // AppLocalCache and shown in the failure dialog.
                                JSONObject errorsBlock = new JSONObject(responseBody).getJSONObject("errors");
                                String errMsg = AppLocalCache.getMessageFromResponseError(errorsBlock);
                                showResponseDialog(false, errMsg);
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers requests that got no usable response, such as network errors.
                // The toast uses the application context, so it still shows if the activity is
                // closing.
                hidepDialog();
                Log.i("onFailure", "Mesele seyle diyya bu: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Advert could not be posted. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds the same multipart body as postNewAdvert, with the currency override and the same
     * image rules, but sends it to the update endpoint. On success it opens the advert's detail
     * screen instead of a dialog.
     */
    private void saveUpdatingAdvert() {

        getRoomSeekerToBePosted();

        mRoomSeeker.setCurrency_id(AppLocalCache.getDefaultCurrency(getApplicationContext()).getId());

        String jsonInString = gson.toJson(mRoomSeeker);

        SharedPreferences userDataSharedPref = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        final String authToken = userDataSharedPref.getString("authToken","unauthorizedUser");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("data", jsonInString);

        Log.i("bodyData", jsonInString);

        // This counter only numbers the log lines, starting at 1. It is separate from the index
        // used to name the parts below.
        int i = 0;
        if (mRoomSeeker.getImages() != null) {
            for (MyCustomImage ii : mRoomSeeker.getImages()) {
                i++;
                // Images without a local file are left out of this log, but the upload loop below
                // still includes them.
                if(ii.getImage() != null) Log.i("Image " + i, "SerwerID: " + ii.getImageServerID() + "\tSerwerPath: " + ii.getImageServerPath() + "\tImagePath: " + ii.getImage().getPath() + "\tImageName: " + ii.getImage().getName());
            }
        }

        if (mRoomSeeker.getImages() != null) {
            // The part names follow the list index here too, so images already on the server leave
            // gaps in the numbering.
            for (int j = 0; j < mRoomSeeker.getImages().size(); j++) {
                Log.i("Images " , "Jemi: " + mRoomSeeker.getImages().size() + " Bu image ID " + mRoomSeeker.getImages().get(j).getImageServerID() + " URL " + mRoomSeeker.getImages().get(j).getImageServerPath() );
                // Only images not yet on the server are uploaded
                if (mRoomSeeker.getImages().get(j).getImageServerID() == 0) {
                    // As in the create path, an image with server id 0 must have a local image, or
                    // this line throws.
                    File f = new File(String.valueOf(mRoomSeeker.getImages().get(j).getImage().getPath()));
                    Log.i("Images ", "Jemi: " + mRoomSeeker.getImages().size() + " Bu image " + mRoomSeeker.getImages().get(j).getImageServerPath());
                    builder.addFormDataPart("image" + j, f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
                }
            }
        }

        MultipartBody requestBody = builder.build();

        // The update endpoint takes the same header and body shape as the create call. The
        // advert's non-zero id travels inside the JSON.
        Call<ResponseBody> call = apiRepoInterface.updateRoomWanted("Bearer " + authToken, requestBody);

        showpDialog();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hidepDialog();
                Log.i("onResponse", "Response geldi...");
                // A 2xx response with a body counts as saved unless its "status" is false, in
                // which case the errors are shown.
                if(response.body() != null){
                    if(response.isSuccessful()){
                        if(response.body() != null){
                            String responseBody = null;
                            try {
                                responseBody = new String(response.body().bytes());
                                Log.i("onSuccess", responseBody);
                                JSONObject jsonResObj = new JSONObject(responseBody);
                                // optBoolean defaults to true, so a reply without "status" counts
                                // as saved. Only an explicit false shows the errors and stops
                                // before navigating.
                                if (!jsonResObj.optBoolean("status", true)) {
                                    showResponseDialog(false, AppLocalCache.getMessageFromResponseError(jsonResObj.getJSONObject("errors")));
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The image list is replaced with an empty one on the shared object
                            // before it goes into the intent, so the detail screen gets the advert
                            // with no images.
                            mRoomSeeker.setImages(new ArrayList<MyCustomImage>());
                            Intent offerDetailsIntent = new Intent(PlaceAdvert_RoomWanted.this.getApplicationContext(), Advert_RoomWanted_InDetails.class);
                            offerDetailsIntent.putExtra("roomSeeker_obj", mRoomSeeker);
                            offerDetailsIntent.putExtra("from", "self_adverts");

                            // CLEAR_TOP removes activities above an existing detail screen, and
                            // finish() takes this form off the back stack.
                            offerDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(offerDetailsIntent);
                            finish();
                        } else {
                            Log.i("onEmptyResponse", "Returned empty response");
                        }
                    }
                }
                else
                    Log.i("onResponse", "Response null geldi..." + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hidepDialog();
                Log.i("onFailure", "Mesele seyle diyya bu: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Changes could not be saved. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checking isShowing first means a second show call does nothing. Without the check the modal
     * dialog could be opened again while it is already up.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a showing dialog, so the network callbacks and onDestroy can all call this in
     * any order.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so it does not outlive the
        // activity's window.
        hidepDialog();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_advert_r2r_menu, menu);
        this.menu = menu;
        // IS_CREATE is already set because onCreate runs first, so exactly one of the two submit
        // items stays visible.
        if(IS_CREATE){
            this.menu.findItem(R.id.menu_item_post_new_r2r).setVisible(true);
            this.menu.findItem(R.id.menu_item_update_existing_r2r).setVisible(false);
        } else {
            this.menu.findItem(R.id.menu_item_post_new_r2r).setVisible(false);
            this.menu.findItem(R.id.menu_item_update_existing_r2r).setVisible(true);
        }
        // Returning true shows the menu.
        return true;
    }


    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager. getItem runs
     * only the first time a position is needed, and the pager reuses that fragment afterwards.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position){
                case 0:
                    return new RoomWanted_a_SeekingProperty();
                case 1:
                    return new RoomWanted_b_AboutProperty();
                case 2:
                    return new RoomWanted_c_Features();
                case 3:
                    return new RoomWanted_d_AboutYou();
                case 4:
                    return new RoomWanted_e_PrefHousemates();
                case 5:
                    return new RoomWanted_f_PhotoGallery();
                case 6:
                    return new RoomWanted_g_Summary();
            }
            // Returns null for positions outside 0..6. The pager never asks for these, because
            // getCount limits it to that range.
            return null;
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem and getPageTitle. A higher value would
            // make getItem return null for the extra page.
            return 7;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same position order as getItem, so each fragment and its title
            // share an index.
            switch (position) {
                case 0: return "Seeking place to live";
                case 1: return "About Property";
                case 2: return "Features";
                case 3: return "About Yourself";
                case 4: return "Preferred Housemates";
                case 5: return "Photo Gallery";
                case 6: return "Summary";
            }
            return null;
        }
    }
}
