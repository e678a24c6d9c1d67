/*
 * Stand-in for Google Sign-In (a Play services sign-in service that cannot run here): the account a
 * sign-in returned. The stand-in account is "google.user@r4r.test" with the server auth code
 * "stub-auth-code:google.user@r4r.test", which the backend replacement's oauth2/token exchanges
 * for an access token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, String serverAuthCode) {
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    /**
     * Null unless the sign-in requested the email.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Null unless the sign-in requested a server auth code.
     */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
