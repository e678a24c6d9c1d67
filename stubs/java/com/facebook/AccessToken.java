/*
 * Stand-in for Facebook Login (a sign-in service on Facebook's servers that cannot run here): the
 * token a login gives, and the current one (set by a login, cleared by LoginManager.logOut). The
 * stand-in account's token is "stub-facebook-token:facebook.user@r4r.test", which the backend
 * replacement's social-login accepts with authclient=facebook.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
