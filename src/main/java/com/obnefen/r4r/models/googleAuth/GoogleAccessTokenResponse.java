/*
 * Gson fills the three fields through the snake_case keys named in @SerializedName; getAccessToken
 * is the only getter.
 */
package com.obnefen.r4r.models.googleAuth;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token exchange. Only the access token is used.
 */
public class GoogleAccessTokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private int expiresIn;

    public GoogleAccessTokenResponse() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        // Leaves the access token out, so logging this object prints only its type and lifetime.
        return "GoogleAccessTokenResponse{token_type=" + tokenType + ", expires_in=" + expiresIn + "}";
    }
}
