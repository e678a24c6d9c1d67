/*
 * Stand-in for Google Sign-In (a Play services sign-in service that cannot run here): makes sign-in
 * clients and reads the result SignInHubStandInActivity returns.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * A completed task: the account when the result data holds a sign-in, otherwise an ApiException
     * with status CANCELED (the user left the sign-in, or there was no data).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.getBooleanExtra(SignInHubStandInActivity.EXTRA_SIGNED_IN, false)) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(
                data.getStringExtra(SignInHubStandInActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubStandInActivity.EXTRA_SERVER_AUTH_CODE)));
    }
}
