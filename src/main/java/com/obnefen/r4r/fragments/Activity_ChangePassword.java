/*
 * Validates the three password inputs on the save button, then posts the old and new password as
 * JSON with a bearer token through the shared Volley queue. A success closes the screen after a
 * toast; a failure stays here, with text on the status line and, for field errors, on the inputs.
 * A cancelable progress dialog is shown before each request and dismissed in both listeners and in
 * onDestroy. The request object is built fresh per click, and its headers and body come from the
 * anonymous StringRequest overrides when Volley sends it.
 */
package com.obnefen.r4r.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.StaticData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password. The new password is typed twice and the two must match
 * before anything is sent; the server gets {"old_password", "new_password"} with the user's token
 * and answers {"status": true}, or 422 with [{field, message}] shown on the inputs.
 */
public class Activity_ChangePassword extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created once in onCreate and reused by every request; showLoading and hideLoading check
     * isShowing, so repeated calls do nothing.
     */
    private ProgressDialog pDialog;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etRepeatPassword;
    /**
     * onClick compares the clicked view with this field by identity, so the activity-wide listener
     * reacts only to this button.
     */
    private Button btnSavePassword;
    /**
     * Holds the outcome of the last request; it is emptied when a new request starts so an old
     * message does not stay beside a new attempt.
     */
    private TextView tvStatusMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow and
        // title are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Change password");
        }

        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etRepeatPassword = findViewById(R.id.etRepeatPassword);
        tvStatusMessage = findViewById(R.id.tvStatusMessage);
        btnSavePassword = findViewById(R.id.btnSavePassword);
        btnSavePassword.setOnClickListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait, processing request ...");
        // Back can close the dialog while the request is still queued; nothing cancels the
        // request, so its response can still arrive and update the views.
        pDialog.setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        if (view == btnSavePassword) {
            // Trimming makes an input of only spaces count as blank, and surrounding spaces are
            // not part of the password that is sent.
            String oldPassword = etOldPassword.getText().toString().trim();
            String newPassword = etNewPassword.getText().toString().trim();
            String repeatPassword = etRepeatPassword.getText().toString().trim();

            // Every check runs, so all invalid fields show their errors at once.
            boolean isValidated = true;
            if (oldPassword.equals("")) {
                isValidated = false;
                etOldPassword.setError("Password can not be blank!");
            }
            if (newPassword.equals("")) {
                isValidated = false;
                etNewPassword.setError("Password can not be blank!");
            }
            // Runs even when the new password is blank; with both new fields empty this check
            // passes, but the blank check above has already failed the form.
            if (!newPassword.equals(repeatPassword)) {
                isValidated = false;
                etRepeatPassword.setError("Passwords do not match!");
            }

            if (isValidated) {
                // getCurrentFocus can be null when no view holds focus, in which case there is no
                // keyboard window to hide.
                View curView = this.getCurrentFocus();
                if (curView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
                }
                changePassword(oldPassword, newPassword);
            }
        }
    }

    private void changePassword(final String oldPassword, final String newPassword) {
        showLoading();
        tvStatusMessage.setText("");

        // The listener handles 2xx bodies; the error listener gets timeouts, missing connections
        // and non-2xx codes.
        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.URL_CHANGE_PASSWORD,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ChangePassword", response);
                        hideLoading();

                        try {
                            // A body that is not a JSON object, for example an HTML page, throws
                            // here and ends in the generic failure text.
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.optString("message", "");
                            // A missing or non-boolean "status" counts as failure; org.json also
                            // accepts the string "true" here.
                            if (jsonObject.optBoolean("status", false)) {
                                Toast.makeText(Activity_ChangePassword.this,
                                        message.isEmpty() ? "Your password has been changed!" : message,
                                        Toast.LENGTH_LONG).show();
                                // Only a success closes the screen; on failure the inputs keep
                                // their text for a retry.
                                finish();
                            } else {
                                tvStatusMessage.setText(message.isEmpty() ? "Password change failed. Please try again!" : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("ChangePassword", "JSON error: " + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            tvStatusMessage.setText("Password change failed. Please try again!");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        if (error.networkResponse == null) {
                            // No response from the server (e.g. timeout or no connection)
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            tvStatusMessage.setText("Password change failed, try again...!");
                            return;
                        }

                        if (error.networkResponse.statusCode == 422) { // Validation errors
                            try {
                                // The 422 body must be a JSON array; an object or invalid text
                                // throws, leaving the inputs without errors, yet the status line
                                // below is still set.
                                String json = new String(error.networkResponse.data, "UTF-8");
                                JSONArray errs = new JSONArray(json);
                                for (int i = 0; i < errs.length(); i++) {
                                    JSONObject errObj = errs.getJSONObject(i);
                                    // Fields other than these two are skipped; an entry without
                                    // "field" or "message" throws and stops the loop, but errors
                                    // already set stay on the inputs.
                                    switch (errObj.getString("field")) {
                                        case "old_password":
                                            etOldPassword.setError(errObj.getString("message"));
                                            break;
                                        case "new_password":
                                            etNewPassword.setError(errObj.getString("message"));
                                            break;
                                    }
                                }
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                            tvStatusMessage.setText("Password change failed! Please, check errors from the relevant input fields!");
                        } else {
                            // Any other status, for example 401 or 500, gets the same text as a
                            // missing response.
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            tvStatusMessage.setText("Password change failed, try again...!");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so a token stored after the click
                // is still picked up.
                Map<String, String> headers = new HashMap<>();
                // Read when the request is sent; without a stored token the server refuses it.
                String authToken = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("authToken", "unauthorizedUser");
                // With no stored token the header becomes "Bearer unauthorizedUser".
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON is rebuilt on each call from the two captured final strings.
                JSONObject postData = new JSONObject();
                try {
                    postData.put("old_password", oldPassword);
                    postData.put("new_password", newPassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String requestBody = postData.toString();
                try {
                    return requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // UTF-8 is a charset every Java runtime must support, so this branch is not
                    // expected to run.
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Overrides the form-encoded type StringRequest uses by default, so the server
                // reads the body as JSON.
                return "application/json; charset=utf-8";
            }
        };

        // No retry: after a first successful change the old password would no longer match.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1.0f));
        // Queued on the app-wide queue from MySingleton with a 30000 ms timeout and no retries.
        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    private void showLoading() {
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hideLoading() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog window from leaking; the queued request
        // is not cancelled and its callbacks can still run.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it closes the screen without
        // sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
