/*
 * Stand-in for Facebook Login (a sign-in service on Facebook's servers that cannot run here): what a
 * screen registers on the LoginButton to hear how a login ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
