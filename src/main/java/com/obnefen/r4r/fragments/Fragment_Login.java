/*
 * Signs a user in with a typed username and password, Google Sign-In or Facebook Login, and on
 * success stores the returned access token and replaces itself with the rooms list. The password
 * path posts the credentials directly from checkUserCredentials. The Google path goes through the
 * sign-in activity and onActivityResult to handleSignInResult, swaps the server auth code for an
 * access token over Retrofit, and then posts that token. The Facebook path posts the SDK token
 * from the LoginButton callback. A registration activity can also hand back a token, and every
 * successful path ends in saveTokenAndDoLogin, while a single shared progress dialog spans each
 * request.
 */
package com.obnefen.r4r.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.LogManager;
import com.obnefen.r4r.Utils.SharedPreferenceHelper;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.interfaces.BaseBackPressedListener;
import com.obnefen.r4r.models.googleAuth.GoogleAccessTokenRequest;
import com.obnefen.r4r.models.googleAuth.GoogleAccessTokenResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every clickable view wired in initializeComponents, and onClick
 * tells them apart by comparing view references.
 */
public class Fragment_Login extends Fragment implements View.OnClickListener {

  /**
   * Collects Facebook login results for the LoginButton callback registered in
   * initializeComponents.
   */
  private CallbackManager callbackManager;

    private EditText etUsername, etPassword;
    private TextView tvForgotPassword, tvGotoRegister, tvtvGotoResendConfirmation, tvPrivacyPolicy, termsOfUse;
    /**
     * Shared by all login paths through showpDialog and hidepDialog; it is created in
     * initializeComponents, so neither helper may run before the view is built.
     */
    private ProgressDialog pDialog;
    private Button btnLogin, btnGotoRegister,googleAuth,facebookAuth;
    /**
     * Cached host activity, used as the Context for toasts, the Google client and the Volley
     * queue.
     */
    private AppCompatActivity activity;
    /**
     * Built in onCreateView and used both to start Google sign-in and to sign out after any
     * successful login.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Facebook SDK button; the visible facebookAuth button forwards its clicks here.
     */
    private LoginButton loginButton;

    public Fragment_Login() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, because it is cast to one below for the back-press
        // listener.
        activity = (AppCompatActivity) getActivity();

      // Created before initializeComponents, because the LoginButton callback is registered
      // against this manager there.
      callbackManager = CallbackManager.Factory.create();
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_app_client_id))
                .requestServerAuthCode(getString(R.string.web_app_client_id))
                .requestEmail()
                .build();
        // The ID token and the server auth code both use the web client id; only the server auth
        // code is used later, exchanged in getGoogleServerAccessToken.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        MainActivity mainActivity = (MainActivity) activity;
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity.setOnBackPressedListener(new BaseBackPressedListener(activity));

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);


        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Log in");
        }

        // Must run before any click or network callback can fire, because those read the view
        // fields it assigns.
        initializeComponents(rootView);

        setHasOptionsMenu(false);
        return rootView;
    }

    private void initializeComponents(View v) {
        etUsername = v.findViewById(R.id.inputUsername);
        etPassword = v.findViewById(R.id.inputPassword);

        tvForgotPassword = v.findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(this);

        tvGotoRegister = v.findViewById(R.id.tvGotoRegister);
        tvGotoRegister.setOnClickListener(this);

        tvtvGotoResendConfirmation = v.findViewById(R.id.tvGotoResend);
        tvtvGotoResendConfirmation.setOnClickListener(this);

        tvPrivacyPolicy = v.findViewById(R.id.tvPrivacyPolicy);
        tvPrivacyPolicy.setOnClickListener(this);

        termsOfUse = v.findViewById(R.id.termsOfUse);
        termsOfUse.setOnClickListener(this);

        btnLogin = v.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        btnGotoRegister = v.findViewById(R.id.btnGotoRegister);
        btnGotoRegister.setOnClickListener(this);

        googleAuth = v.findViewById(R.id.imvGoogleLogin);
        googleAuth.setOnClickListener(this);

        facebookAuth = v.findViewById(R.id.imvFacebookLogin);
        facebookAuth.setOnClickListener(this);

        // The message shown here covers every login path, including the Google and Facebook token
        // checks.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait, checking your credentials...");
        // Cancelling only hides the dialog and does not cancel the queued request, so response
        // handlers can still arrive after the user leaves.
        pDialog.setCancelable(true);

        loginButton = (LoginButton) v.findViewById(R.id.login_button);
        // Requests only the email permission; the token and user id from the result are what get
        // sent to the server.
        loginButton.setReadPermissions("email");
        // Callback registration
      loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
          AccessToken accessToken =loginResult.getAccessToken();
          // The Facebook user id, not an email, becomes the username stored by setAuthToken. The
          // dialog was never shown on this path, and hidepDialog does nothing when it is hidden.
          sendAuthClientAccessToken(accessToken.getToken(),accessToken.getUserId(),"facebook");
        }

        // A cancelled Facebook login is ignored with no message.
        @Override
        public void onCancel() {
        }

        // Facebook errors are ignored with no message or log.
        @Override
        public void onError(FacebookException exception) {
        }
      });

    }

    @Override
    public void onClick(View v) {
        if(v == btnLogin) { // clicked for login
            // Both checks below run independently, so empty username and password fields each get
            // their own error at the same time.
            boolean isAllowedToBeRegistered = true;
            String usernameStr, passwordStr;
            usernameStr = etUsername.getText().toString().trim();
            // The password is trimmed like the username, so "  pass1 " is sent as "pass1".
            passwordStr = etPassword.getText().toString().trim();

            if(usernameStr.equals("")){
                isAllowedToBeRegistered = false;
                etUsername.setError("Username cannnot be blank!");
            }

            if(passwordStr.equals("")){
                isAllowedToBeRegistered = false;
                etPassword.setError("Password cannnot be blank!");
            }

            if(isAllowedToBeRegistered) {

                // The keyboard is hidden only when a view has focus; the soft keyboard belongs to
                // that focused view's window.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                checkUserCredentials(usernameStr, passwordStr);
            }
        }
        else if(v == tvGotoRegister || v == btnGotoRegister) { // clicked for registering new account
            Intent intent = new Intent(getActivity(), Activity_UserRegister.class);
            // The result returns to onActivityResult under this request code, where an OK result
            // with extras logs the new user in.
            startActivityForResult(intent, 1002);
        }

        else if(v == tvForgotPassword){ // clicked for password recovery
            Intent intent = new Intent(getActivity(), Activity_ForgotPassword.class);
            // Activity_ForgotPassword serves two flows, chosen by the "type" extra.
            intent.putExtra("type", "forgot_password");
            startActivity(intent);
        }

        else if(v == tvtvGotoResendConfirmation){ // clicked for resending the confirmation
            Intent intent = new Intent(getActivity(), Activity_ForgotPassword.class);
            intent.putExtra("type", "resend_confirm");
            startActivity(intent);
        }

        else if(v == tvPrivacyPolicy){ // clicked for privacy policy
            final String appPackageName = "https://www.listings.example/item/10";
            // Opens the page in whatever app handles ACTION_VIEW for the URL.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appPackageName));
            startActivity(intent);
        }

        else if(v == termsOfUse){ // clicked for terms of use
            final String appPackageName = "https://www.listings.example/item/9";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appPackageName));
            startActivity(intent);
        }

        else if(v == googleAuth){
           registerWithGoogle();
        }

        else if(v == facebookAuth){
          // Delegates to the SDK's LoginButton, so its registered callback receives the outcome.
          loginButton.performClick();

        }
    }


    private void registerWithGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back to onActivityResult under this request code.
        startActivityForResult(signInIntent, 1003);
    }

    /**
     * Turns a finished Google sign-in task into a server token exchange; failures only log, except
     * for a missing auth code.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException when sign-in failed or the user backed out, which the catch
            // below logs with its status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if(account == null){
                LogManager.print("DEBUGGER", "account == null");
                return;
            }

            String authCode = account.getServerAuthCode();
            LogManager.print("DEBUGGER", "getServerAuthCode received");
            // An empty or null server auth code cannot be exchanged, so the user sees "Account not
            // supported" and no request is made.
            if(!TextUtils.isEmpty(authCode)) {

                // The Google email becomes the stored username for this path.
                getGoogleServerAccessToken(authCode, account.getEmail());
            }else {
                Toast.makeText(activity, "Account not supported", Toast.LENGTH_SHORT).show();
            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            LogManager.print("DEBUGGER", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Exchanges a Google server auth code for an access token through Retrofit, then forwards it
     * to the social token check.
     */
    private void getGoogleServerAccessToken(String serverAuthCode, final String userEmail){
        // The dialog opened here is closed by sendAuthClientAccessToken's handlers on success, or
        // by the branches below on failure.
        showpDialog();
        RestClient.getInstance().getApiRepoInterface()
                .getGoogleAccessToken(new GoogleAccessTokenRequest(serverAuthCode))
                .enqueue(new Callback<GoogleAccessTokenResponse>() {
                    @Override
                    public void onResponse(Call<GoogleAccessTokenResponse> call, Response<GoogleAccessTokenResponse> response) {
                        if (response.isSuccessful()) {
                            LogManager.print("DEBUGGER", "Success: " + response.body().toString());
                            // Assumes a successful response has a body; the dialog stays visible
                            // until the social token request completes.
                            sendAuthClientAccessToken(response.body().getAccessToken(), userEmail,"google");

                        }else {
                            // A non-2xx reply only logs the status code; the user gets no message.
                            hidepDialog();
                            LogManager.print("DEBUGGER", "NOT Success: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GoogleAccessTokenResponse> call, Throwable t) {
                        hidepDialog();
                        LogManager.print("DEBUGGER", "On Failure: " + t.getMessage());

                    }
                });
    }



  /**
   * Posts a social provider's access token to the server and logs the user in with the token it
   * returns. Facebook calls it with the user id and Google with the email; authClient picks the
   * provider through a query parameter.
   */
  private void sendAuthClientAccessToken(String token, final String username, String authClient) {

    // The provider name is appended unencoded, e.g. "...?authclient=google".
    StringRequest sr = new StringRequest(Request.Method.POST, StaticData.checkSocialLoginToken+"?authclient="+authClient, response -> {

      Log.i("Register", "Response received");
      // The dialog is hidden before the detach check, so it is dismissed even when the fragment is
      // gone.
      hidepDialog();
      // If the fragment has been detached, the reply is dropped, since the toasts and the fragment
      // transaction need a live activity.
      if (getActivity() == null) return;

      try {
        JSONObject jsonObject = new JSONObject(response);
        Log.i("LOGIN", "Response received");

        // getString throws JSONException when "access_token" is missing. The catch below logs it
        // and shows a failure message.
        String accessToken = jsonObject.getString("access_token");

        if(accessToken != null){
          Log.d("DEBUGGER", "User logged in...");
          Toast.makeText(activity, "Login success!", Toast.LENGTH_SHORT).show();
          // On this path "Login success!" is shown here and again inside saveTokenAndDoLogin.
          saveTokenAndDoLogin(username, accessToken);
        }else{
          Toast.makeText(activity, "Sorry, invalid username or password! Try again with valid credentials...", Toast.LENGTH_SHORT).show();
          Log.d("LOGIN", "User fragment_login error...");
        }

      } catch (JSONException e) {
        // Covers both a non-JSON body and a missing "access_token" key.
        e.printStackTrace();
        Toast.makeText(activity, "Sorry, login failed...!", Toast.LENGTH_SHORT).show();
        Log.d("APPDEV", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
        hidepDialog();
      }

    }, error -> {
      // If the fragment has been detached, the error is dropped, so no field errors are set on
      // dead views.
      if (getActivity() == null) return;
      /* Informative error display */
      if(error.networkResponse != null) {
        // A 422 body is read as a JSON array of field and message pairs, each shown on the
        // matching input.
        if (error.networkResponse.statusCode == 422) {

          try {
            // Decodes the raw error bytes as UTF-8 before JSON parsing.
            String xResponse = new String(error.networkResponse.data, "UTF-8");
            JSONArray jsonArray = new JSONArray(xResponse);

            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject jsonObject = jsonArray.getJSONObject(i);

              // Only "login" and "password" are mapped to inputs; other field names are ignored.
              // For example, [{"field":"password","message":"Incorrect"}] shows "Incorrect" on the
              // password input.
              switch (jsonObject.getString("field")) {
                case "login":
                  etUsername.setError(jsonObject.getString("message"));
                  break;

                case "password":
                  etPassword.setError(jsonObject.getString("message"));
                  break;
              }
            }

          } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
          }

          // The toast is shown even when parsing the 422 body failed in the catch above.
          Toast.makeText(getActivity(), "Login failed, try again...!", Toast.LENGTH_SHORT).show();

        } else {
          Log.d("Volley Error message: ", (error.getMessage() == null ? "Failed!" : error.getMessage()));
          Toast.makeText(getActivity(), "Login failed, try again...!", Toast.LENGTH_SHORT).show();
        }
      }

      // Runs for every error that reaches this point; when networkResponse is null (timeout, no
      // connection), this is the only effect, with no toast.
      hidepDialog();
    }
    ){
      @Override
      public byte[] getBody() throws AuthFailureError {
        // The body is a single-key JSON object {"access_token": token}.
        JSONObject jsonBody = new JSONObject();

        try {
          jsonBody.put("access_token",token);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        String requestBody = jsonBody.toString();
        try {
          // requestBody comes from JSONObject.toString and is non-null here, so the bytes are
          // UTF-8 JSON.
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

    // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
    sr.setRetryPolicy(new DefaultRetryPolicy(
      30000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    ));

    // The queue is obtained from the activity context cached in onCreateView.
    MySingleton.getInstance(activity).addToRequestQueue(sr);
  }

    /**
     * Posts the typed credentials as JSON and, on a reply carrying "access_token", logs the user
     * in; error handling mirrors sendAuthClientAccessToken.
     */
    private void checkUserCredentials(final String usernameStr, final String passwordStr) {
        showpDialog();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticData.loginEndpointUrl, response -> {
            hidepDialog();
            // The dialog can be cancelled, so the user may have left this screen by now.
            if (getActivity() == null) return;

            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.i("LOGIN", "Response received");

                // getString throws JSONException when "access_token" is absent, which sends
                // control to the catch with a failure toast.
                String accessToken = jsonObject.getString("access_token");

                if(accessToken != null){
                    Log.i("LOGIN", "User logged in...");
                    // The typed username, not a server value, is what gets stored.
                    saveTokenAndDoLogin(usernameStr, accessToken);
                }else{
                    Toast.makeText(getContext(), "Sorry, invalid username or password! Try again with valid credentials...", Toast.LENGTH_SHORT).show();
                    Log.i("LOGIN", "User fragment_login error...");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Sorry, login failed...!", Toast.LENGTH_SHORT).show();
                Log.d("APPDEV", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                hidepDialog();
            }
        }, error -> {
            if (getActivity() == null) return;
            /* Informative error display */
            if(error.networkResponse != null) {
                // A 422 reply carries per-field validation messages, mapped onto the two inputs
                // exactly as in sendAuthClientAccessToken.
                if (error.networkResponse.statusCode == 422) {

                    try {
                        String xResponse = new String(error.networkResponse.data, "UTF-8");
                        JSONArray jsonArray = new JSONArray(xResponse);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            switch (jsonObject.getString("field")) {
                                case "login":
                                    etUsername.setError(jsonObject.getString("message"));
                                    break;

                                case "password":
                                    etPassword.setError(jsonObject.getString("message"));
                                    break;
                            }
                        }

                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getActivity(), "Login failed, try again...!", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("Volley Error message: ", (error.getMessage() == null ? "Failed!" : error.getMessage()));
                    Toast.makeText(getActivity(), "Login failed, try again...!", Toast.LENGTH_SHORT).show();
                }
            }

            // Also reached when networkResponse is null, in which case the only effect is hiding
            // the dialog.
            hidepDialog();
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Besides the content type, the headers carry device details: the stored Firebase
                // token (or "" if none was saved), the OS type and the app version.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Reads the preference at the moment Volley builds the request, so a token saved
                // later than this point is not included.
                headers.put("firebase_token", SharedPreferenceHelper.getSharedPreferenceString(getContext(), StaticData.FIREBASE_TOKEN, ""));
                headers.put("os_type", "android");
                headers.put("app_version", AppLocalCache.getAppVersion(getContext()));
                Log.i("Headers", headers.toString());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Produces {"login": username, "password": password}, with both values already
                // trimmed in onClick.
                JSONObject jsonBody = new JSONObject();

                try {
                    jsonBody.put("login",usernameStr);
                    jsonBody.put("password",passwordStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String requestBody = jsonBody.toString();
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

        // Uses the same 30000 ms timeout and default retry settings as the social token request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shared end point of every successful login: stores the credentials, clears the Google and
     * Facebook SDK sessions, shows the rooms list and hides the login menu. Needs an attached
     * activity, which callers check first.
     */
    private void saveTokenAndDoLogin(String username, String accessToken){
        setAuthToken(accessToken, username);
        Toast.makeText(getContext(), "Login success!", Toast.LENGTH_SHORT).show();
      // The completion listener does nothing; sign-out runs in the background while the code below
      // continues.
      mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
        @Override
        public void onComplete(Task<Void> task) {

        }
      });
      // Clears the Facebook SDK session, so the next Facebook login starts fresh.
      LoginManager.getInstance().logOut();
        // Replaces whatever is in the main container, this fragment included, so nothing on this
        // screen runs after the commit.
        Fragment fragment = new Fragment_RoomsToRent();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.relativelayout_for_fragment, fragment, fragment.getTag()).commit();
        ((MainActivity)getActivity()).setLoginMenuInvisible();
    }

    /**
     * Writes the token and username to the private "USER_INFO" preferences, overwriting any
     * previous login.
     */
    private void setAuthToken(String token, String username){
        LogManager.print("DEBUGGER", "setAuthToken TOKEN saved");
        LogManager.print("DEBUGGER", "setAuthToken Username: "+username);

        SharedPreferences prefs = getContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("authToken", token);
        editor.putString("username", username);
        // commit writes synchronously and returns only after the values are stored, unlike apply.
        editor.commit();
    }





    private void showpDialog() {
        // The isShowing guard makes repeated calls do nothing.
        if (!pDialog.isShowing()) pDialog.show();
    }
    private void hidepDialog() {
        // Safe to call when the dialog was never shown, as on the Facebook path or after a double
        // hide.
        if (pDialog.isShowing()) pDialog.dismiss();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Asks MainActivity to hide its message menu item when this fragment builds the options
        // menu.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).shouldShowMessageMenu(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1003) { //google signin
            // Passing a null data intent yields a failed task, which handleSignInResult logs
            // through its ApiException catch.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
          handleSignInResult(task);
        }else
        if (requestCode == 1002) { // New user has registered
            // A cancelled registration or one with no result intent leaves the user on this
            // screen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras arrive as null and are stored as-is by setAuthToken.
                saveTokenAndDoLogin(data.getStringExtra("username"), data.getStringExtra("access_token"));
            }
        }
    }
}
