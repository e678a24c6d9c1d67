/*
 * Lets the user send a help request. validateForm checks the four fields locally, copies them into
 * a ContactForm, hides the keyboard and calls submitForm. submitForm posts the form as JSON
 * through the request queue with device headers. Its listeners either clear the fields and show a
 * thank-you dialog, or put the server's validation errors on the matching EditText. One
 * ProgressDialog, created in onCreate, is shown while the request runs and is hidden in each
 * response listener and in onDestroy.
 */
package com.obnefen.r4r;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.SharedPreferenceHelper;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.ContactForm;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFormActivity extends AppCompatActivity {

    private EditText mNameInput, mEmailInput, mSubjectInput, mMessageInput;

    /**
     * Filled only after validation passes, and read later by getBody when the request is built, so
     * it must be set before submitForm runs.
     */
    private ContactForm contactForm;

    /**
     * Created cancelable, so the user can dismiss it while the request continues; hidepDialog
     * checks isShowing first, so a later hide does nothing.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_form_activity_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Help and support");
        }
        contactForm = new ContactForm();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait, processing request ...");
        pDialog.setCancelable(true);
        initViews();
    }

    private void initViews() {
        mNameInput = (EditText) findViewById(R.id.edittextName);
        mEmailInput = (EditText) findViewById(R.id.edittextEmail);
        mSubjectInput = (EditText) findViewById(R.id.edittextSubject);
        mMessageInput = (EditText) findViewById(R.id.editTextMessage);
        Button mSaveDetails = findViewById(R.id.btnSaveDetails);

        mSaveDetails.setOnClickListener(v -> {
            validateForm();

        });
    }

    /**
     * All checks run even after one fails, so every invalid field gets its error at the same time;
     * submission happens only if allOk is still true at the end.
     */
    private void validateForm() {
        boolean allOk = true;
        if (TextUtils.isEmpty(mNameInput.getText().toString().trim())) {
            mNameInput.setError("This field is required");
            allOk = false;
        }

        if (TextUtils.isEmpty(mEmailInput.getText().toString().trim())) {
            mEmailInput.setError("This field is required");
            allOk = false;
        }

        // Runs regardless of the emptiness check, so an empty email ends up with "Invalid email
        // address", which replaces the "required" error set just above.
        if (!Patterns.EMAIL_ADDRESS.matcher(mEmailInput.getText().toString().trim()).matches()) {
            mEmailInput.setError("Invalid email address");
            allOk = false;
        }

        if (TextUtils.isEmpty(mSubjectInput.getText().toString().trim())) {
            mSubjectInput.setError("This field is required");
            allOk = false;
        }
        if (TextUtils.isEmpty(mMessageInput.getText().toString().trim())) {
            mMessageInput.setError("This field is required");
            allOk = false;
        }

        if(allOk) {
            //STORE DATA...
            contactForm.setName(mNameInput.getText().toString().trim());
            contactForm.setEmail(mEmailInput.getText().toString().trim());
            contactForm.setMessage(mMessageInput.getText().toString().trim());
            contactForm.setSubject(mSubjectInput.getText().toString().trim());
            // getCurrentFocus returns null when no view has focus, and then the keyboard step is
            // skipped.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            submitForm();
        }
    }

    private void submitForm() {
        // The dialog goes up before the request is queued, and both listeners below end by hiding
        // it.
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                StaticData.URL_CONTACT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidepDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.i("LOGIN", response);
                    // Check for status node in json
                    if (jObj.getBoolean("status")) {
                        resetInputFields();
                        // An empty message makes showResponseDialog use its default thank-you
                        // text.
                        showResponseDialog(true, "");
                    } else {
                        showResponseDialog(false, "Request failed. Please try again!");
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Log.d("POLATSOFT", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                    hidepDialog();
                    showResponseDialog(false, "Request failed. Please try again!");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With no network response, for example on a timeout or no connection, the only
                // effect is the hidepDialog call at the end, and no message is shown.
                if(error.networkResponse == null) {
                    // Volley error or something else.
                } else {
                    // A 422 body is read as a JSON array of objects with "field" and "message";
                    // [{"field":"email","message":"taken"}] puts "taken" on the email input.
                    // "body" maps to the message input, and unknown field names are ignored.
                    if (error.networkResponse.statusCode == 422) {
                        try {
                            String jsonString = new String(error.networkResponse.data, "UTF-8");
                            JSONArray jObj = new JSONArray(jsonString);
                            for (int i = 0; i < jObj.length(); i++) {
                                JSONObject jsonObj = jObj.getJSONObject(i);
                                String name_el = jsonObj.getString("field");
                                switch (name_el) {
                                    case "name":
                                        mNameInput.setError(jsonObj.getString("message"));
                                        break;
                                    case "email":
                                        mEmailInput.setError(jsonObj.getString("message"));
                                        break;
                                    case "subject":
                                        mSubjectInput.setError(jsonObj.getString("message"));
                                        break;
                                    case "body":
                                        mMessageInput.setError(jsonObj.getString("message"));
                                        break;
                                }

                            }

                        } catch (UnsupportedEncodingException | JSONException ee) {
                            // If decoding or parsing fails partway, errors already set on fields
                            // stay, and the toast below is still shown.
                            ee.printStackTrace();
                        }
                        Toast.makeText(getApplicationContext(), "Request failed, try again...!", Toast.LENGTH_SHORT).show();
                    }else{
                        Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                        Toast.makeText(getApplicationContext(), "Request failed, try again...!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached in every error case, including the branch with no network response.
                hidepDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The token is read from shared preferences, with an empty string when none is
                // stored.
                headers.put("firebase_token", SharedPreferenceHelper.getSharedPreferenceString(getApplicationContext(), StaticData.FIREBASE_TOKEN, ""));
                headers.put("os_type", "android");
                headers.put("app_version", AppLocalCache.getAppVersion(getApplicationContext()));
                Log.i("Headers", headers.toString());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The keys match the field names the 422 handler maps back, and the message text
                // is sent under "body".
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("email", contactForm.getEmail());
                    jsonBody.put("name", contactForm.getName());
                    jsonBody.put("subject", contactForm.getSubject());
                    jsonBody.put("body", contactForm.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestBody = jsonBody.toString();
                try {
                    // Encodes the JSON text as UTF-8, which matches the charset declared in
                    // getBodyContentType.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Each attempt may wait 30000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Nothing is sent until the request is added to the queue here; both listeners run later,
        // when the request completes.
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    private void resetInputFields() {
        mNameInput.setText("");
        mEmailInput.setText("");
        mSubjectInput.setText("");
        mMessageInput.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the activity and returns to whatever screen is below it.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        hidepDialog();
        super.onDestroy();
    }

    /**
     * The flag chooses the title, icon and default text, and a non-empty message replaces the
     * default; for example, showResponseDialog(false, "Request failed...") shows that text under
     * the "Error" title.
     */
    private void showResponseDialog(boolean response, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        Dialog dialogload;
        try {

            if (response) {
                dialogBuilder.setTitle("Thank you for contacting us.");
                dialogBuilder.setIcon(R.drawable.ic_tick_icon_green);
                if(TextUtils.isEmpty(message)){
                    message = "You are very important to us, all information received will always remain confidential. We will contact you as soon as we review your message.";

                }

            } else {
                //MANY PROBLEMS, CANT SAVE
                dialogBuilder.setTitle("Error ");
                dialogBuilder.setIcon(R.drawable.delete_confirm);

                if(TextUtils.isEmpty(message)){
                    message = "Request FAILED. Please fix these errors...\n\n";
                }
            }
            dialogBuilder.setMessage(message);

            // A null listener means OK only dismisses the dialog.
            dialogBuilder.setPositiveButton("OK", null);
            dialogload = dialogBuilder.create();
            dialogload.show();
            ((AlertDialog) dialogload).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1db3a4"));
        } catch (Exception e) {
            // Any exception while building or showing the dialog is only printed, and the user
            // sees nothing.
            e.printStackTrace();
        }
    }
}
