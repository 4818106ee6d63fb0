// Stand-in for Google Play services' GoogleSignInApi (not the real library). The sign-in screen is
// the host's:
// - getSignInIntent returns an Intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN"
//   (SIGN_IN_ACTION), which the app starts for a result.
// - getSignInResultFromIntent reads the Intent that screen returns: the account's fields as String
//   extras "id", "displayName", "email", "photoUrl". A null Intent or no "id" extra is a failed
//   sign-in (isSuccess() false, no account). A missing "photoUrl" gives getPhotoUrl() null.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("displayName"), data.getStringExtra("email"), data.getStringExtra("photoUrl")));
    }
}
