/*
 * Stand-in for Facebook Login (a sign-in service on Facebook's servers that cannot run here): the
 * login button, usable in XML. A click (or performClick) logs in the stand-in account: on the main
 * thread it sets the current AccessToken ("stub-facebook-token:facebook.user@r4r.test", user id
 * "facebook.user@r4r.test", with the read permissions asked for) and calls onSuccess of the callback
 * registered with registerCallback.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private static final String ACCOUNT_USER_ID = "facebook.user@r4r.test";
    private static final String ACCOUNT_TOKEN = "stub-facebook-token:" + ACCOUNT_USER_ID;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> readPermissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        initialize();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions.clear();
        readPermissions.addAll(Arrays.asList(permissions));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            throw new IllegalArgumentException("A CallbackManager is required");
        }
        this.callback = callback;
    }

    private void logIn() {
        final AccessToken accessToken = new AccessToken(ACCOUNT_TOKEN, ACCOUNT_USER_ID, readPermissions);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(accessToken);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }
}
