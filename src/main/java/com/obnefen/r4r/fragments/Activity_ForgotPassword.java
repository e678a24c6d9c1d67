/*
 * Validates one email input, then posts it as JSON to one of two endpoints and shows the server's
 * answer both under the button and as a toast. The flow is fixed once in onCreate and then picks
 * the title, description, URL and default success text. A cancelable progress dialog covers the
 * request and is dismissed in both listeners and in onDestroy. No authorization header is sent,
 * because the request has no getHeaders override.
 */
package com.obnefen.r4r.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an email address to the server for one of two flows chosen by the "type" extra:
 * "forgot_password" (a password reset link, URL_FORGOT_PASSWORD) or "resend_confirm" (the account
 * confirmation email again, URL_RESEND_CONFIRMATION). The server's answer is shown under the
 * button; HTTP 422 field errors go onto the email input.
 */
public class Activity_ForgotPassword extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pDialog;
    private EditText etEmail;
    private Button btnSendEmail;
    private TextView tvStatusMessage;

    /**
     * Set only in onCreate and read by the response listener, so one screen instance serves a
     * single flow.
     */
    private boolean isResendConfirmation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Any value other than "resend_confirm" runs the password recovery.
        isResendConfirmation = "resend_confirm".equals(getIntent().getStringExtra("type"));

        // A missing "type" extra also falls to the password flow, because equals is called on the
        // literal and a null argument yields false.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(isResendConfirmation ? "Resend confirmation" : "Forgot password");
        }

        TextView tvFormDescription = findViewById(R.id.tvFormDescription);
        tvFormDescription.setText(isResendConfirmation
                ? "Enter the email address of your account and we will send the confirmation link again."
                : "Enter the email address of your account and we will send you a link to reset your password.");

        etEmail = findViewById(R.id.etEmail);
        tvStatusMessage = findViewById(R.id.tvStatusMessage);
        btnSendEmail = findViewById(R.id.btnSendEmail);
        btnSendEmail.setOnClickListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait, processing request ...");
        pDialog.setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        if (view == btnSendEmail) {
            String email = etEmail.getText().toString().trim();
            // Checks return at the first failure, so the format error appears only after the blank
            // error is gone.
            if (email.equals("")) {
                etEmail.setError("Email cannnot be blank!");
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.setError("Invalid email address");
                return;
            }

            View curView = this.getCurrentFocus();
            if (curView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
            }

            sendEmail(email);
        }
    }

    /**
     * POSTs {"email"}; the answer is {"status": true} (with an optional "message") or, for an
     * unknown address, a 422 array of {field, message}.
     */
    private void sendEmail(final String email) {
        showLoading();
        tvStatusMessage.setText("");
        // Chosen per request from the flag, and nothing else in the request differs between the
        // two flows.
        String url = isResendConfirmation ? StaticData.URL_RESEND_CONFIRMATION : StaticData.URL_FORGOT_PASSWORD;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ForgotPassword", response);
                        hideLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-boolean "status" counts as failure and gets the
                            // generic failure text unless the server sent a message.
                            boolean isSuccess = jsonObject.optBoolean("status", false);
                            String message = jsonObject.optString("message", "");

                            if (isSuccess) {
                                if (message.isEmpty()) {
                                    message = isResendConfirmation
                                            ? "The confirmation link has been sent. Please check your email!"
                                            : "The password reset link has been sent. Please check your email!";
                                }
                                // Clearing the input on success makes a second tap stop at the
                                // blank check instead of posting the same address again.
                                etEmail.setText("");
                            } else if (message.isEmpty()) {
                                message = "Request failed. Please try again!";
                            }
                            tvStatusMessage.setText(message);
                            // Success and failure messages both go to the status line and to a
                            // toast.
                            Toast.makeText(Activity_ForgotPassword.this, message, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("ForgotPassword", "JSON error: " + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            tvStatusMessage.setText("Request failed. Please try again!");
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
                            tvStatusMessage.setText("Request failed, try again...!");
                            return;
                        }

                        if (error.networkResponse.statusCode == 422) { // Validation errors
                            // Holds the first entry's message whatever its field, for example
                            // [{"field":"email","message":"Unknown"}] puts "Unknown" on both the
                            // input and the status line.
                            String firstMessage = "";
                            try {
                                String json = new String(error.networkResponse.data, "UTF-8");
                                JSONArray errs = new JSONArray(json);
                                for (int i = 0; i < errs.length(); i++) {
                                    JSONObject errObj = errs.getJSONObject(i);
                                    if (firstMessage.isEmpty()) firstMessage = errObj.getString("message");
                                    // Only the "email" field maps to an input; other fields can
                                    // still supply the status text through firstMessage.
                                    if ("email".equals(errObj.getString("field"))) {
                                        etEmail.setError(errObj.getString("message"));
                                    }
                                }
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                            // If parsing fails before any message is read, the generic text is
                            // shown instead.
                            tvStatusMessage.setText(firstMessage.isEmpty() ? "Request failed, try again...!" : firstMessage);
                        } else {
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            tvStatusMessage.setText("Request failed, try again...!");
                        }
                    }
                }
        ) {
            // The body carries only the captured address and is rebuilt on each call.
            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject postData = new JSONObject();
                try {
                    postData.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String requestBody = postData.toString();
                try {
                    return requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // UTF-8 support is required of every Java runtime, so this branch is not
                    // expected to run.
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Overrides StringRequest's form-encoded default so the server parses the body as
                // JSON.
                return "application/json; charset=utf-8";
            }
        };

        // No retry: a repeated POST would send the email twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1.0f));
        // Queued on the shared queue with a 30000 ms timeout and zero retries, as set just above.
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
        // Dismissing the dialog before destruction prevents a leaked window; the request itself
        // stays queued.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; a request already sent is not cancelled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
