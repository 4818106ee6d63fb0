// Stand-in for the Facebook SDK's CallbackManager (not the real library). The login screen is the
// host's: LoginButton starts it for a result with request code LOGIN_REQUEST_CODE (64206, 0xface).
// onActivityResult for that request code (false for any other, or with no registered callback):
// - RESULT_CANCELED -> onCancel();
// - RESULT_OK with String extras "id", "name", "email", "picture" (the picture URL) -> the current
//   AccessToken becomes that account and onSuccess(new LoginResult(token)) is called;
// - otherwise (no "id" extra, no Intent, other result code) -> onError(FacebookException).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
            loginCallback.onError(new FacebookException("Login failed"));
        } else {
            AccessToken token = new AccessToken(data.getStringExtra("id"), data.getStringExtra("name"),
                    data.getStringExtra("email"), data.getStringExtra("picture"));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
