// Stand-in for the Facebook SDK's AccessToken (not the real library): the signed-in account (id,
// name, email, picture URL) as returned by the host's login screen (see CallbackManager). The
// current token is set by a successful login and cleared by LoginManager.logOut().
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String email;
    final String pictureUrl;

    AccessToken(String userId, String name, String email, String pictureUrl) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
