// Stand-in for the Facebook SDK's LoginButton (not the real library). A click starts the host's
// login screen for a result: startActivityForResult on the Activity of the button's context, with
// an Intent of action "com.facebook.login.LOGIN" (LOGIN_ACTION) carrying the read permissions as a
// String ArrayList extra "permissions", and request code CallbackManager.LOGIN_REQUEST_CODE
// (64206). The registered callback gets the outcome through CallbackManager.onActivityResult.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";

    private final ArrayList<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(v -> startLogin());
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    private void startLogin() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        ((Activity) context).startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }
}
