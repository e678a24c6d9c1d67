/*
 * Stand-in for Google Sign-In (a Play services sign-in service that cannot run here): what a
 * sign-in asks for. The stand-in account gives an email only when requestEmail() was called and a
 * server auth code only when requestServerAuthCode() was.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Records what a sign-in asks for: whether the email is requested, plus the ID-token and
 * server-auth-code client IDs, each of which must be non-empty when given. build() throws
 * IllegalStateException when both IDs are set but differ.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, null);

    private final boolean emailRequested;
    private final String idTokenClientId;
    private final String serverAuthCodeClientId;

    private GoogleSignInOptions(boolean emailRequested, String idTokenClientId, String serverAuthCodeClientId) {
        this.emailRequested = emailRequested;
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
    }

    boolean isEmailRequested() {
        return emailRequested;
    }

    boolean isServerAuthCodeRequested() {
        return serverAuthCodeClientId != null;
    }

    public static final class Builder {
        private boolean emailRequested;
        private String idTokenClientId;
        private String serverAuthCodeClientId;

        public Builder(GoogleSignInOptions options) {
            emailRequested = options.emailRequested;
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = requireClientId(serverClientId);
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            serverAuthCodeClientId = requireClientId(serverClientId);
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            if (idTokenClientId != null && serverAuthCodeClientId != null
                    && !idTokenClientId.equals(serverAuthCodeClientId)) {
                throw new IllegalStateException("The ID token and the server auth code must be for the same server client ID");
            }
            return new GoogleSignInOptions(emailRequested, idTokenClientId, serverAuthCodeClientId);
        }

        private static String requireClientId(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("A server client ID is required");
            }
            return serverClientId;
        }
    }
}
