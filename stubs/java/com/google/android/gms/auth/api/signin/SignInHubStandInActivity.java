/*
 * Stand-in for Google Sign-In (a Play services sign-in service that cannot run here): the screen
 * GoogleSignInClient.getSignInIntent() opens. It shows nothing: it signs in the stand-in account
 * "google.user@r4r.test" at once and finishes with RESULT_OK, the account in its result (the email
 * and the server auth code "stub-auth-code:google.user@r4r.test", each only when the options asked
 * for it). The app's manifest declares it:
 * <activity android:name="com.google.android.gms.auth.api.signin.SignInHubStandInActivity"
 *     android:exported="false" android:theme="@android:style/Theme.NoDisplay" />
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubStandInActivity extends Activity {
    static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.auth.api.signin.EMAIL_REQUESTED";
    static final String EXTRA_SERVER_AUTH_CODE_REQUESTED = "com.google.android.gms.auth.api.signin.SERVER_AUTH_CODE_REQUESTED";
    static final String EXTRA_SIGNED_IN = "com.google.android.gms.auth.api.signin.SIGNED_IN";
    static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.api.signin.SERVER_AUTH_CODE";

    private static final String ACCOUNT_EMAIL = "google.user@r4r.test";
    private static final String SERVER_AUTH_CODE_PREFIX = "stub-auth-code:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra(EXTRA_SIGNED_IN, true);
        if (request.getBooleanExtra(EXTRA_EMAIL_REQUESTED, false)) {
            result.putExtra(EXTRA_EMAIL, ACCOUNT_EMAIL);
        }
        if (request.getBooleanExtra(EXTRA_SERVER_AUTH_CODE_REQUESTED, false)) {
            result.putExtra(EXTRA_SERVER_AUTH_CODE, SERVER_AUTH_CODE_PREFIX + ACCOUNT_EMAIL);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
