/*
 * Stand-in for Facebook Login (a sign-in service on Facebook's servers that cannot run here): the
 * object screens create and forward activity results to. The stand-in LoginButton delivers its
 * result straight to the registered callback instead of through another activity, so no activity
 * result belongs to a login here and onActivityResult reports each one as not handled (false).
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
