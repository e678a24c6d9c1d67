/*
 * Stand-in for Facebook Login (a sign-in service on Facebook's servers that cannot run here): what
 * FacebookCallback.onSuccess receives after a login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
