/*
 * Lets a user create an account either with an email, username and password form or through
 * Facebook or Google sign-in. The form path checks the three fields locally, then registerNewUser
 * posts them as JSON with Volley and closes the screen on success. The social paths meet in
 * sendAuthClientAccessToken: Facebook supplies its access token directly, while Google first
 * returns a server auth code that getGoogleServerAccessToken trades for an access token over
 * Retrofit. On a good social response the activity returns RESULT_OK with the token and a user
 * identifier to its caller. One progress dialog, created in initializeComponents, covers every
 * network call.
 */
package com.obnefen.r4r.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.LogManager;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.googleAuth.GoogleAccessTokenRequest;
import com.obnefen.r4r.models.googleAuth.GoogleAccessTokenResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_UserRegister extends AppCompatActivity implements View.OnClickListener{

    /**
     * Single progress dialog shared by every network flow; it only exists after
     * initializeComponents runs, so showLoading and hideLoading must not be reached before that.
     */
    private ProgressDialog pDialog;

    private EditText etEmailRegister;
    private EditText etUsernameRegister;
    private EditText etPasswordRegister;
    private Button btnRegister;
    private Button btnGotoLogin;

    /**
     * Receives Facebook login results; onActivityResult forwards every result whose request code
     * is not the Google one to it, which is how the FacebookCallback registered in onCreate gets
     * invoked.
     */
    private CallbackManager callbackManager;
    /**
     * Facebook SDK button that owns the Facebook login flow; the facebookAuth button only triggers
     * a click on it.
     */
    private LoginButton loginButton;

    /**
     * Built in onCreate with options asking for an ID token, a server auth code and the email; its
     * sign-in intent is started with request code 1003.
     */
    private GoogleSignInClient mGoogleSignInClient;

    private TextView tvGotoLogin;

    private TextView tvPrivacyPolicy;
    private TextView termsOfUse;

    /**
     * Custom buttons for the two social providers, dispatched by reference in onClick.
     */
    private Button googleAuth;
    private Button facebookAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Created before registerCallback so the login button has a manager to deliver its results
        // through.
        callbackManager = CallbackManager.Factory.create();

        loginButton = findViewById(R.id.login_button);
        // Requests the email permission during Facebook login.
        loginButton.setReadPermissions("email");

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                String yourAccessToken = token.getToken();
                // The Facebook user id, not an email, is passed as the email argument, so it
                // becomes the username extra returned to the caller on success.
                sendAuthClientAccessToken(yourAccessToken, token.getUserId(), "facebook");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Appends the SDK message when there is one, otherwise shows just the prefix.
                Toast.makeText(Activity_UserRegister.this, "Facebook error! " + (error.getMessage() != null ? error.getMessage() : ""), Toast.LENGTH_LONG).show();
            }
        });

        // The same web client id is used for the ID token and the server auth code; the auth code
        // is what handleSignInResult needs, so without requestServerAuthCode Google sign-in would
        // end at the not-supported message.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_app_client_id))
                .requestServerAuthCode(getString(R.string.web_app_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            // Add the back button to the toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Registration");
        }

        // Runs after setContentView because every findViewById inside it needs the inflated
        // layout.
        initializeComponents();
    }

    /**
     * Looks up the form views, routes every clickable one to onClick, and builds the shared
     * progress dialog.
     */
    private void initializeComponents() {
        // Get references of the registration views
        etEmailRegister = (EditText) findViewById(R.id.registerEmail);
        etUsernameRegister = (EditText) findViewById(R.id.registerUsername);
        etPasswordRegister = (EditText) findViewById(R.id.registerPassword);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);

        btnGotoLogin = (Button) findViewById(R.id.btnGotoLogin);
        btnGotoLogin.setOnClickListener(this);

        tvGotoLogin = (TextView) findViewById(R.id.tvGotoLogin);
        tvGotoLogin.setOnClickListener(this);

        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        tvPrivacyPolicy.setOnClickListener(this);

        termsOfUse = (TextView) findViewById(R.id.termsOfUse);
        termsOfUse.setOnClickListener(this);

        googleAuth = (Button) findViewById(R.id.imvGoogleLogin);
        googleAuth.setOnClickListener(this);

        facebookAuth = (Button) findViewById(R.id.imvFacebookLogin);
        facebookAuth.setOnClickListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Registering...");
        // Cancelable, so the user can dismiss it with back while a request keeps running; later
        // hideLoading calls then do nothing because the dialog is no longer showing.
        pDialog.setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields set in initializeComponents, so each
        // branch handles exactly one view or one pair of views.
        if(view == btnRegister) {
            String email = etEmailRegister.getText().toString().trim();
            String username = etUsernameRegister.getText().toString().trim();
            // Trimming means whitespace-only input counts as blank; the password is trimmed too,
            // so leading or trailing spaces in it are never sent.
            String password = etPasswordRegister.getText().toString().trim();

            // All three checks run before the decision, so every empty field gets its error at
            // once instead of one per tap.
            Boolean isValidated = true;
            if(email.equals("")) {
                isValidated = false;
                etEmailRegister.setError("Email cannnot be blank!");
            }
            if(username.equals("")) {
                isValidated = false;
                etUsernameRegister.setError("Username cannnot be blank!");
            }
            if(password.equals("")) {
                isValidated = false;
                etPasswordRegister.setError("Password can not be blank!");
            }

            if(isValidated){
                // The keyboard is hidden only when some view holds focus, because
                // hideSoftInputFromWindow needs that view's window token.
                View curView =  this.getCurrentFocus();
                if (curView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
                }

                registerNewUser(email, username, password);
            }
        }
        else if(view == tvGotoLogin || view == btnGotoLogin) {
            // Login is reached by closing this screen, which returns to whatever started it.
            finish();
        }
        else if(view == tvPrivacyPolicy) {
            Intent intentGotoBrowser = new Intent(Intent.ACTION_VIEW);
            intentGotoBrowser.setData(Uri.parse("https://www.listings.example/item/10"));
            startActivity(intentGotoBrowser);
        }
        else if(view == termsOfUse) {
            Intent intentGotoBrowser = new Intent(Intent.ACTION_VIEW);
            intentGotoBrowser.setData(Uri.parse("https://www.listings.example/item/9"));
            startActivity(intentGotoBrowser);
        }
        else if(view == googleAuth) {
            registerWithGoogle();
        }
        else if(view == facebookAuth) {
            // Clicking the SDK button starts Facebook login with the callback registered in
            // onCreate.
            loginButton.performClick();
        }
    }

    private void registerWithGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1003 must match the check in onActivityResult, or the Google result would
        // be handed to the Facebook callback manager.
        startActivityForResult(signInIntent, 1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google code is handled here; every other result goes to Facebook's callback
        // manager.
        if (requestCode == 1003) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not complete; that case is only
            // logged with its status code and the user sees no message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if(account == null) {
                Log.d("DEBUGGER", "account == null");
                return;
            }

            String authCode = account.getServerAuthCode();
            // Logs only whether a code arrived, not the code itself.
            Log.d("DEBUGGER", "getServerAuthCode received: " + !TextUtils.isEmpty(authCode));

            // A null or empty auth code ends the flow with a toast, since the server exchange
            // needs it.
            if(!TextUtils.isEmpty(authCode)) {
                getGoogleServerAccessToken(authCode, account.getEmail());
            } else {
                Toast.makeText(this, "Account not supported", Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.d("DEBUGGER", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void getGoogleServerAccessToken(String authCode, String userEmail) {
        String TAG = "DEBUGGER";
        // Exchanges the one-time auth code for an access token through the Retrofit API; the
        // account email is captured for the next step.
        Call<GoogleAccessTokenResponse> call = RestClient.getInstance().getApiRepoInterface().getGoogleAccessToken(new GoogleAccessTokenRequest(authCode));
        pDialog.setMessage("Requesting access from Google servers...");
        // On success the dialog stays up across both requests: sendAuthClientAccessToken calls
        // showLoading again, which does nothing while the dialog is already showing.
        showLoading();
        call.enqueue(new Callback<GoogleAccessTokenResponse>() {
            @Override
            public void onResponse(@NonNull Call<GoogleAccessTokenResponse> call, @NonNull Response<GoogleAccessTokenResponse> response) {
                if(response.isSuccessful()) {
                    LogManager.print(TAG, "Success: " + response.body().toString());
                    // Chains to the same server check used for Facebook, with authclient set to
                    // google.
                    sendAuthClientAccessToken(response.body().getAccessToken(), userEmail, "google");
                } else {
                    // Both failure paths end the flow here, so the dialog is dismissed; neither
                    // shows a toast.
                    hideLoading();
                    LogManager.print(TAG, "NOT Success: " + response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GoogleAccessTokenResponse> call, @NonNull Throwable t) {
                hideLoading();
                LogManager.print(TAG, "On Failure: " + t.getMessage());
            }
        });
    }

    /**
     * Posts a provider access token to the social-login endpoint, naming the provider in the
     * authclient query parameter, and turns the JSON reply into a login result for the caller.
     */
    private void sendAuthClientAccessToken(final String access_token,final String email, String authclient) {
        showLoading();

        // For example authclient google yields the endpoint URL followed by ?authclient=google.
        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.checkSocialLoginToken+"?authclient="+authclient,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Register", "Social login response received");

                        // Dismissed before parsing so every outcome below leaves the dialog
                        // closed.
                        hideLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("LOGIN", "Social login response parsed");
                            // getString throws JSONException when the key is missing. The catch
                            // below logs it and shows a failure message.
                            String token = jsonObject.getString("access_token");

                            if(token != null) {
                                Log.d("DEBUGGER", "User logged in...");
                                Toast.makeText(Activity_UserRegister.this, "Login success!", Toast.LENGTH_SHORT).show();

                                // Pass the successfully logged in access token to the intent parent
                                Intent i = new Intent();
                                // The caller reads these two extras; for Facebook the username
                                // holds the Facebook user id, for Google the account email.
                                i.putExtra("access_token", token);
                                i.putExtra("username", email);
                                // setResult must come before finish so the caller receives
                                // RESULT_OK together with the extras.
                                setResult(RESULT_OK, i);
                                finish();
                            }
                            else {
                                Toast.makeText(Activity_UserRegister.this, "Sorry, invalid username or password! Try again with valid credentials...", Toast.LENGTH_SHORT).show();
                                Log.d("LOGIN", "User fragment_login error...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Activity_UserRegister.this, "Sorry, login failed...!", Toast.LENGTH_SHORT).show();
                            Log.d("EXAMPLESOFT", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            hideLoading();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null networkResponse means no HTTP reply arrived, so there is no
                        // status or body to inspect.
                        if (error.networkResponse == null) {
                            // No response from the server (e.g. timeout or no connection)
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...!", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            return;
                        }
                        int statusCode = error.networkResponse.statusCode;
                        String errorPayload = new String(error.networkResponse.data);
                        Log.i("ErrorResponse", errorPayload + "Status" + statusCode);

                        // Status 422 carries a JSON array of objects with field and message, and
                        // each message is shown on the matching input; for example [{field:
                        // password, message: too short}] puts the error on the password box.
                        // Fields not named in the switch are ignored, and a parse failure stops
                        // the loop but still reaches the toast below.
                        if(statusCode == 422) { // Validation errors
                            try {
                                String json = new String(error.networkResponse.data, "UTF-8");
                                JSONArray errs = new JSONArray(json);
                                for (int i = 0; i < errs.length(); i++) {
                                    JSONObject errObj = errs.getJSONObject(i);

                                    String errField = errObj.getString("field");
                                    switch (errField) {
                                        case "email": {
                                            etEmailRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                        case "register": {
                                            etUsernameRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                        case "username": {
                                            etUsernameRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                        case "password": {
                                            etPasswordRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Shown even when parsing failed, so the user always learns the
                            // request was rejected.
                            Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...! Please, check errors from the relevant input fields!", Toast.LENGTH_LONG).show();
                        } else {
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...!", Toast.LENGTH_SHORT).show();
                        }

                        // Reached by both the 422 branch and the other-status branch; the
                        // no-response branch dismissed the dialog itself and returned earlier.
                        hideLoading();
                    }
                }
        ){
            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject postData = new JSONObject();
                try {
                    postData.put("access_token", access_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String requestBody = postData.toString();

                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // 30000 ms initial timeout with one retry; Volley adds timeout times the multiplier on
        // each retry, so with 1.0 the second attempt waits 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));

        // Add POST request to the RequestQueue:
        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Posts the checked form fields to the registration endpoint; on success the screen closes
     * without setting a result, so the caller gets no token from this path.
     */
    private void registerNewUser(final String email,final String username,final String password) {
        showLoading();

        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.registerEndpointUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Register", response);

                        // Dismissed on arrival so the dialog is gone whichever branch below runs.
                        hideLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("Register", response);
                            // getBoolean throws when success is missing or not a boolean, which
                            // lands in the catch below, where it is only logged.
                            Boolean isSuccess = jsonObject.getBoolean("success");

                            // On true the user is told to look for a confirmation email and the
                            // screen closes.
                            if(isSuccess) {
                                Log.i("LOGIN", "User logged in...");
                                Toast.makeText(Activity_UserRegister.this, "Registration successful. Please check your email for confirmation link!", Toast.LENGTH_LONG).show();
                                finish();
                            }
                            else {
                                Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...! Please, check errors from the relevant input fields!", Toast.LENGTH_LONG).show();
                                Log.i("LOGIN", "User register error...");
                                JSONArray errors = new JSONArray(response);
                                for (int i=0; i < errors.length(); i++) {
                                    JSONObject err = errors.getJSONObject(i);

                                    String errField = err.getString("field");
                                    switch (errField) {
                                        case "email":
                                            etEmailRegister.setError(err.getString("message")); break;
                                        case "register":
                                            etUsernameRegister.setError(err.getString("message")); break;
                                        case "password":
                                            etPasswordRegister.setError(err.getString("message")); break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("EXAMPLESOFT", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            // hideLoading already ran on arrival; the repeat does nothing because
                            // hideLoading checks isShowing first.
                            hideLoading();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse == null) {
                            // No response from the server (e.g. timeout or no connection)
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...!", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            return;
                        }
                        int statusCode = error.networkResponse.statusCode;
                        String errorPayload = new String(error.networkResponse.data);
                        Log.i("ErrorResponse", errorPayload + "Status" + statusCode);

                        // Same 422 handling as the social request: each field error in the array
                        // is placed on its input and unknown fields are ignored.
                        if(statusCode == 422) { // Validation errors
                            try {
                                String json = new String(error.networkResponse.data, "UTF-8");
                                JSONArray errs = new JSONArray(json);
                                for (int i = 0; i < errs.length(); i++) {
                                    JSONObject errObj = errs.getJSONObject(i);

                                    String errField = errObj.getString("field");
                                    switch (errField) {
                                        case "email": {
                                            etEmailRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                        case "register": {
                                            etUsernameRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                        case "username": {
                                            etUsernameRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                        case "password": {
                                            etPasswordRegister.setError(errObj.getString("message"));
                                            break;
                                        }
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...! Please, check errors from the relevant input fields!", Toast.LENGTH_LONG).show();
                        } else {
                            Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                            Toast.makeText(Activity_UserRegister.this, "Sorry, registration failed...!", Toast.LENGTH_SHORT).show();
                        }

                        hideLoading();
                    }
                }
        ){
            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject postData = new JSONObject();
                try {
                    postData.put("email", email);
                    postData.put("username", username);
                    postData.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String requestBody = postData.toString();

                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Same policy as the social request: one retry, 30000 ms on the first attempt and 60000 ms
        // on the retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));

        // Add POST request to the RequestQueue:
        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Guarded so a call while the dialog is already visible, as happens in the Google chain, does
     * nothing.
     */
    private void showLoading(){
        if(pDialog.isShowing() == false) pDialog.show();
    }

    /**
     * Guarded so repeated calls from the success, catch and error paths do nothing once the dialog
     * is gone.
     */
    private void hideLoading(){
        if(pDialog.isShowing()) pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window is torn down, since a dialog still
        // showing then would outlive its window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen just like the
        // go-to-login buttons.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
