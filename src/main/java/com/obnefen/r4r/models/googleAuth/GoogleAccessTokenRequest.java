package com.obnefen.r4r.models.googleAuth;

/**
 * Body of the token exchange: the server auth code from Google Sign-In, traded for an access
 * token (OAuth 2 authorization-code grant).
 */
public class GoogleAccessTokenRequest {

    private String code;
    private String grant_type = "authorization_code";

    public GoogleAccessTokenRequest(String code) {
        this.code = code;
    }
}
