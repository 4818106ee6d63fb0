// Stand-in for Google Play services' GoogleSignInResult (not the real library): a sign-in succeeded
// when it holds an account (see GoogleSignInApi.getSignInResultFromIntent).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
