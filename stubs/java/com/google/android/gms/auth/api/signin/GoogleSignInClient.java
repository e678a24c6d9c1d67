/*
 * Stand-in for Google Sign-In (a Play services sign-in service that cannot run here): starts a
 * sign-in with the options it was made with. getSignInIntent() opens SignInHubStandInActivity,
 * which signs in the stand-in account at once; GoogleSignIn.getSignedInAccountFromIntent reads the
 * result.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInHubStandInActivity.class);
        intent.putExtra(SignInHubStandInActivity.EXTRA_EMAIL_REQUESTED, options.isEmailRequested());
        intent.putExtra(SignInHubStandInActivity.EXTRA_SERVER_AUTH_CODE_REQUESTED, options.isServerAuthCodeRequested());
        return intent;
    }

    /**
     * The stand-in keeps no signed-in state between sign-ins (each sign-in intent signs in
     * afresh), so signing out has nothing to clear and completes at once.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
