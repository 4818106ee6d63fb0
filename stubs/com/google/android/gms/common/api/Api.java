// Stand-in for Google Play services' Api (not the real library): names an API added to a
// GoogleApiClient (LocationServices.API, Auth.GOOGLE_SIGN_IN_API). The stand-in APIs need no setup.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
