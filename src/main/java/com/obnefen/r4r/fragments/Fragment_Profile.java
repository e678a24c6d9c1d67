/*
 * Shows the user's profile details and lets them edit and save them, including an avatar image. On
 * create it loads a cached Profile, fills the inputs from it, and then requests a fresh copy over
 * Volley, which replaces the object, refills the inputs and rewrites the cache. Every input's text
 * listener writes its trimmed text straight into the current profile, so saving simply serialises
 * that object. Saving can start from the save button, the menu item or a newly picked avatar. It
 * sends a multipart Retrofit request, and a true "status" in the JSON reply caches the profile and
 * locks the inputs again.
 */
package com.obnefen.r4r.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.ApiRepoInterface;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.interfaces.BaseBackPressedListener;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.Profile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Fragment_Profile extends Fragment implements View.OnClickListener
{
    /**
     * Created in initializeComponents. It is shown just before the save request is queued and
     * dismissed in both save callbacks. It is cancelable, so the user can close it while the
     * request is still running.
     */
    private ProgressDialog pDialog;
    private EditText edittextFirstname, edittextLastname, edittextPhonenumber, edittextWebsite, edittextHousenumber, edittextStreetname, edittextPostcodeZipcode, edittextCompany;
    private Button btnEditDetails,btnSaveDetails, btnUploadAvatar, btnChangePassword;
    /**
     * Single mutable model shared by the text listeners, setValues, setAvatarImage and
     * saveProfile. It stays null when the cache holds no profile, and fetchProfileData replaces it
     * with a whole new object.
     */
    private Profile profile = null;
    /**
     * One instance serves both directions, so dates are parsed from the fetch and written on save
     * with the same pattern.
     */
    private Gson gson;
    private ImageView imvUserAvatar;
    private AppCompatActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GsonBuilder builder = new GsonBuilder();
        // The same pattern is used for parsing the fetched profile and for serialising it on save.
        // "HH" is the 0-23 hour field.
        builder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = builder.create();

        //get profile from local cache
        profile = AppLocalCache.getProfile(getContext());

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without this call Android would not invoke onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        // Assumes the host is a MainActivity, as the cast on the following line requires.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setOnBackPressedListener(new BaseBackPressedListener(activity));

        final View view =   inflater.inflate(R.layout.fragment_profile, container, false);

        // The action bar can be absent, depending on the host theme, so the title is set only when
        // it exists.
        if(((AppCompatActivity)getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Profile Details");

        // The order matters. The views must exist before setValues writes into them, setValues
        // shows cached data at once, and fetchProfileData later overwrites it when the server
        // replies.
        initializeComponents(view);

        setValues();
        fetchProfileData();

        return view;
    }

    private void initializeComponents(View view)
    {
        edittextFirstname = (EditText) view.findViewById(R.id.edittextFirstname);
        // Each listener reads the profile field at the moment the text changes, not when the
        // listener was created. After fetchProfileData swaps in a new Profile, edits therefore
        // land in the new object. The field must be non-null whenever any input's text changes.
        edittextFirstname.addTextChangedListener(new TextChangedListener<EditText>(edittextFirstname)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                // Stores the trimmed text, so typing " Ann " keeps "Ann" in the profile while the
                // box still shows the spaces.
                profile.setName(target.getText().toString().trim());
            }
        });


        edittextLastname = (EditText) view.findViewById(R.id.edittextLastname);
        edittextLastname.addTextChangedListener(new TextChangedListener<EditText>(edittextLastname)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setSurname(target.getText().toString().trim());
            }
        });


        edittextPhonenumber = (EditText) view.findViewById(R.id.edittextPhonenumber);
        edittextPhonenumber.addTextChangedListener(new TextChangedListener<EditText>(edittextPhonenumber)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setPhone(target.getText().toString().trim());
            }
        });


        edittextHousenumber = (EditText) view.findViewById(R.id.edittextHousenumber);
        edittextHousenumber.addTextChangedListener(new TextChangedListener<EditText>(edittextHousenumber)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setAddress(target.getText().toString().trim());
            }
        });


        edittextStreetname = (EditText) view.findViewById(R.id.edittextStreetname);
        edittextStreetname.addTextChangedListener(new TextChangedListener<EditText>(edittextStreetname)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setStreetname(target.getText().toString().trim());
            }
        });


        edittextPostcodeZipcode = (EditText) view.findViewById(R.id.edittextPostcodeZipcode);
        edittextPostcodeZipcode.addTextChangedListener(new TextChangedListener<EditText>(edittextPostcodeZipcode)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setPostcode(target.getText().toString().trim());
            }
        });

        edittextCompany = (EditText) view.findViewById(R.id.edittextCompany);
        edittextCompany.addTextChangedListener(new TextChangedListener<EditText>(edittextCompany)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setCompany(target.getText().toString().trim());
            }
        });

        edittextWebsite = (EditText) view.findViewById(R.id.edittextWebsite);
        edittextWebsite.addTextChangedListener(new TextChangedListener<EditText>(edittextWebsite)
        {
            @Override
            public void onTextChanged(EditText target, Editable s)
            {
                profile.setWebsite(target.getText().toString().trim());
            }
        });

        btnUploadAvatar = (Button) view.findViewById(R.id.btnUploadAvatar);
        btnEditDetails = (Button) view.findViewById(R.id.btnEditDetails);
        btnSaveDetails = (Button) view.findViewById(R.id.btnSaveDetails);
        btnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);

        imvUserAvatar = (ImageView) view.findViewById(R.id.imvUserAvatar);

        btnUploadAvatar.setOnClickListener(this);
        btnEditDetails.setOnClickListener(this);
        btnSaveDetails.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);

        // A new dialog is built every time the view is created, bound to the current context.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait, saving profile data ...");
        pDialog.setCancelable(true);

        // The inputs start disabled until the edit button is pressed. setText still fills disabled
        // views, so setValues works regardless.
        changeStatesForInputs(false);
    }

    private void setValues()
    {
        // With no profile, the inputs stay empty and only a log line is written.
        if(profile != null)
        {
            edittextFirstname.setText(profile.getName());
            // Appending "" turns a null name into the text "null", so the log call always receives
            // a string.
            Log.i("DebugFirstname", profile.getName()+"");

            edittextLastname.setText(profile.getSurname());
            edittextPhonenumber.setText(profile.getPhone());
            // setText fires the text listeners, so filling the inputs also writes each value back
            // into the profile. This field shows getAddress, and its listener stores it through
            // setAddress.
            edittextHousenumber.setText(profile.getAddress());
            edittextStreetname.setText(profile.getStreetname());
            edittextPostcodeZipcode.setText(profile.getPostcode());
            edittextCompany.setText(profile.getCompany());
            edittextWebsite.setText(profile.getWebsite());

            // The avatar is refreshed together with the text so both reflect the same profile
            // object.
            setAvatarImage();

            // Puts the cursor after the last character of the first name.
            edittextFirstname.setSelection(edittextFirstname.getText().length());
        }
        else
            Log.i("DebugFirstname", "Profile NULL");
    }

    /**
     * Picks the avatar source in a fixed priority: a non-empty server URL, then a locally picked
     * image, then a fixed placeholder drawable. For a local image it compresses the file and
     * points the model at the compressed copy, so saveProfile uploads that copy rather than the
     * original.
     */
    private void setAvatarImage()
    {
        if(profile.getAvatarUrl() != null && !profile.getAvatarUrl().isEmpty())
        {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);

            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than this fragment's. The placeholder shows until the download
            // finishes.
            Glide.with(getActivity().getApplicationContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(profile.getAvatarUrl())
                    .into(imvUserAvatar);
        }
        else if(profile.getAvatarImage() != null)
        {
            String path  = profile.getAvatarImage().getImage().getPath();
            String resizedPath = AppLocalCache.compressImage(path);
            Image previousImage = profile.getAvatarImage().getImage();
            // A new Image keeps the old id and name but carries the compressed path, replacing the
            // one in the avatar model.
            profile.getAvatarImage().setImage(new Image(previousImage.getId(), previousImage.getName(), resizedPath));
            // decodeFile returns null when the file cannot be decoded, and setting a null bitmap
            // leaves the view empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(resizedPath);
            imvUserAvatar.setImageBitmap(myBitmap);
        }
        else
            imvUserAvatar.setImageResource(R.drawable.no_image_placeholder);
    }

    /**
     * The tapped list index chooses the source: index 0 opens the camera flow, and any other index
     * opens the gallery. This depends on the order of entries in StaticData.UPLOAD_TYPES_ARRAY.
     */
    public void showDialogForImageUploadType()
    {
        View sim_layout = LayoutInflater.from(getActivity()).inflate(R.layout.sim_count_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(sim_layout);
        builder.setTitle("Select Option");

        builder.setItems(StaticData.UPLOAD_TYPES_ARRAY, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int option)
            {
                if(option == 0)
                    useCameraImage();
                else
                    selectImageFromGallery();

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // getIdentifier looks the id up by name and returns 0 when the platform lacks it. The null
        // check covers themes where no divider view is found.
        View v1 = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (v1 != null)
        {
            v1.setBackgroundColor(Color.parseColor("#009688"));
        }

        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(Color.parseColor("#009688"));
    }

    private void selectImageFromGallery()
    {
        // The limit of one means the result holds at most one image, which is why onActivityResult
        // reads only index 0.
        ImagePicker.create(this)
                .showCamera(false) // show camera or not (true by default)
                .limit(1)
                .start(); // start image picker activity with request code
    }

    private void useCameraImage()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        try
        {
            dialog.setTitle("Warning");
            dialog.setIcon(R.drawable.ic_tick_icon_green);
            dialog.setMessage("Only photos are allowed. Capture only photos! ");
            dialog.setPositiveButton("OK, CONTINUE", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Passing this fragment routes the camera result back to this fragment's
                    // onActivityResult.
                    ImagePicker.cameraOnly().start(Fragment_Profile.this);
                }
            });

            // A null listener makes CANCEL just dismiss the dialog.
            dialog.setNegativeButton("CANCEL", null);
            AlertDialog alert = dialog.create();

            alert.show();

            // AlertDialog creates its buttons only when shown, so these lookups must come after
            // alert.show().
            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

            positiveButton.setTextColor(Color.parseColor("#1db3a4"));
            negativeButton.setTextColor(Color.parseColor("#CF2815"));

            View v1 = alert.findViewById(alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
            if (v1 != null)
            {
                v1.setBackgroundColor(Color.parseColor("#009688"));
            }

            int textViewId = getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            TextView tv = (TextView) alert.findViewById(textViewId);
            tv.setTextColor(Color.parseColor("#009688"));
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // shouldHandle filters out results that did not come from the image picker and results
        // that were cancelled.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data))
        {
            // Get a list of picked images
            List<Image> images = ImagePicker.getImages(data);

            MyCustomImage myCustomImage = new MyCustomImage();
            myCustomImage.setImage(images.get(0));
            myCustomImage.setImageServerPath("");
            myCustomImage.setImageServerID(0);

            // Setting a local avatar and clearing the URL makes setAvatarImage take its local-file
            // branch instead of reloading the old server image.
            profile.setAvatarImage(myCustomImage);
            profile.setAvatarUrl("");
            setAvatarImage();

            // The new avatar is saved at once, even when the inputs are not in edit mode. Any
            // pending text edits go along with it, because they already sit in the profile.
            saveProfile();

        }
    }

    @Override
    public void onClick(View mView)
    {
        // Buttons are matched by identity against the fields set in initializeComponents.
        if(mView == btnEditDetails)
        {
            changeStatesForInputs(true);
        }
        else if(mView == btnUploadAvatar)
        {
            showDialogForImageUploadType();
        }
        else if(mView == btnSaveDetails)
        {
            saveProfile();
        }
        else if(mView == btnChangePassword)
        {
            Intent activityChPass = new Intent(getActivity(), Activity_ChangePassword.class);
            startActivity(activityChPass);
        }
    }

    /**
     * Toggles only the eight text inputs; the buttons and avatar view stay enabled whatever the
     * state.
     */
    private void changeStatesForInputs(boolean state)
    {
        edittextFirstname.setEnabled(state);
        edittextLastname.setEnabled(state);
        edittextPhonenumber.setEnabled(state);
        edittextHousenumber.setEnabled(state);
        edittextStreetname.setEnabled(state);
        edittextPostcodeZipcode.setEnabled(state);
        edittextWebsite.setEnabled(state);
        edittextCompany.setEnabled(state);
    }

    /**
     * Returns early with no request when there is no profile. An invalid website also stops the
     * save, before any token is read or dialog shown.
     */
    private void saveProfile()
    {
        if(profile == null)
            return;

        // An empty website passes. A non-empty one must match Android's WEB_URL pattern, otherwise
        // the field shows an error and nothing is sent.
        if(!profile.getWebsite().isEmpty() && !Patterns.WEB_URL.matcher(profile.getWebsite()).matches())
        {
            edittextWebsite.setError("Invalid url for website...");
            return;
        }
        else
            edittextWebsite.setError(null);

        if(!profile.getWebsite().isEmpty() && !profile.getWebsite().startsWith("http://") && !profile.getWebsite().startsWith("https://"))
            profile.setWebsite("http://"+profile.getWebsite());

        // Serialised after the scheme is added, so the prefixed website is what the server
        // receives.
        String bodyData = gson.toJson(profile);

        // When no token is stored, the fixed default string is sent in the Bearer header instead.
        String authToken = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("authToken", "unauthorizedUser");


        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("data", bodyData);

        Log.i("bodyDataWhenNewUPDATED", bodyData);

        if(profile.getAvatarImage() != null)
        {
            File image1 = new File(profile.getAvatarImage().getImage().getPath()+"");

            try
            {
                // If building this part throws, a toast is shown and the request still goes out,
                // carrying only the "data" part.
                builder.addFormDataPart("image1", image1.getName(),
                        RequestBody.create(MediaType.parse("image/*"), image1)
                );
            }
            catch (Exception error)
            {
                Toast.makeText(getContext(), "Image file name is not valid! Rename and try again...", Toast.LENGTH_SHORT).show();
            }
        }

        // A multipart body needs at least one part to build. The "data" part is always added, so
        // this never fails for being empty.
        MultipartBody requestBody = builder.build();

        Call<ResponseBody> call = RestClient.getApiClient().create(ApiRepoInterface.class).saveProfile(("Bearer " + authToken), requestBody);

        // The loading dialog opens before the call is queued, and both callbacks close it.
        showLoading();   //Show loading view

        call.enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response)
            {
                // Hiding first makes sure the dialog closes on every path, including parse errors.
                hideLoading();

                Log.i("onResponse", "Response geldi...");
                if(response.isSuccessful())
                {
                    if (response.body() != null)
                    {
                        try
                        {
                            // bytes() consumes the whole body, so it is read once into s and
                            // reused below.
                            String s = new String(response.body().bytes());
                            Log.i("onSuccess", s);

                            JSONObject result = new JSONObject(s);

                            // A reply without a "status" key throws JSONException, which is only
                            // printed, so the user sees no dialog.
                            if(Boolean.valueOf(result.getBoolean("status")))
                            {
                                // The cache and locked inputs change only after the server reports
                                // success. On failure the inputs stay editable with the user's
                                // values.
                                AppLocalCache.saveProfileData(getContext(), profile);
                                showResponseDialog(true, "");
                                changeStatesForInputs(false);
                            }
                            else
                            {
                                // The reply is parsed again to read its "errors" object. If that
                                // object is missing, the JSONException is printed and no dialog
                                // appears.
                                JSONObject errors = new JSONObject(s).getJSONObject("errors");
                                showResponseDialog(false, AppLocalCache.getMessageFromResponseError(errors));
                            }

                        } 
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        } 
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
                else
                {
                    Log.i("onEmptyResponse", "Returned empty response");
                    // A detached fragment has no context to build a dialog, so the error dialog is
                    // skipped then.
                    if(getContext() != null)
                        showResponseDialog(false, "Server returned status " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                hideLoading();
                Log.i("onFailure", "Mesele seyle diyya bu: " + t.getMessage());
                if(getContext() != null)
                    showResponseDialog(false, "Could not reach the server. " + (t.getMessage() == null ? "" : t.getMessage()));

            }
        });
    }

    /**
     * Prefixes the given text with a fixed success or failure headline. A success with an empty
     * message therefore shows only "Successfully Updated..." followed by two blank lines.
     */
    private void showResponseDialog(boolean success, String errors_msg)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());

        try
        {
            if(success)
            {
                builder.setTitle("Success");
                builder.setIcon(R.drawable.ic_tick_icon_green);
                errors_msg = "Successfully Updated...\n\n" + errors_msg;
            }
            else
            {
                builder.setTitle("Error ");
                builder.setIcon(R.drawable.delete_confirm);
                errors_msg = "Updating FAILED. Please fix these errors...\n\n" + errors_msg;
            }

            builder.setMessage(errors_msg);
            builder.setPositiveButton("OK", null);

            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();

            // The button is looked up after show(), since the dialog creates it then.
            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.parseColor("#1db3a4"));
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the save item is handled here; every other item goes to the superclass.
        switch (item.getItemId())
        {
            case R.id.save_profile:
                saveProfile();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // After adding this fragment's menu, it tells MainActivity to hide its message menu while
        // the profile screen is showing.
        if(getActivity() != null)
            ((MainActivity) getActivity()).shouldShowMessageMenu(false);
    }

    /**
     * Sends an authorised GET through the shared Volley queue. A successful reply replaces the
     * whole profile, refills the inputs and rewrites the cache. Network errors are only logged,
     * leaving the cached profile and whatever the user typed untouched.
     */
    public void fetchProfileData()
    {
        StringRequest profileRequest = new StringRequest(Request.Method.GET, StaticData.URL_PROFILE, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i("PROFILE_DATA", StaticData.URL_PROFILE+" | "+response);

                try
                {
                    JSONObject result = new JSONObject(response);
                    profile = null;
                    // The parsed object fully replaces the old one, so any unsaved edits are
                    // dropped and the inputs are refilled from the server copy.
                    profile = gson.fromJson(result.toString(), Profile.class);

                    Log.i("profileObject", profile.getAddress()+"");

                    // When the fragment has detached by the time the reply arrives, the field is
                    // still replaced, but the views and cache are not touched.
                    if(getContext() == null)
                        return;

                    setValues();

                    AppLocalCache.saveProfileData(getContext(), profile);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.d("PROFILE_DATA_JSONError", "JSON mesele cykardy"+(e.getMessage() == null ? "Failed!" : e.getMessage()));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("PROFILE_DATA: ", error.getMessage() == null ? "Failed!" : error.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                String authToken = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("authToken", "unauthorizedUser");
                params.put("Authorization", "Bearer " + authToken);

                return params;
            }
        };

        // The singleton queue keeps the request running independently of this fragment's views.
        MySingleton.getInstance(getActivity()).addToRequestQueue(profileRequest);
    }

    private void showLoading()
    {
        // The check keeps repeated calls from re-showing a dialog that is already visible.
        if(!pDialog.isShowing())
            pDialog.show();
    }

    private void hideLoading()
    {
        // The check makes a second call, such as one from a late callback, do nothing.
        if(pDialog.isShowing())
            pDialog.dismiss();
    }
}
