package com.zenrevio.lac.Common;

import android.content.SharedPreferences;

/**
 * Holds no lifecycle callbacks; the preference fields are declared here but never read or assigned
 * in this class.
 */
public class MyAndroidFirebaseInstanceIdService {

    private static final String TAG = "MyAndroidFCMIIDService";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    // Not implemented: the token is not sent anywhere.
    private void sendRegistrationToServer(String token) {
    }
}
