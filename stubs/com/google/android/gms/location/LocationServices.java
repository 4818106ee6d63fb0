// Stand-in for Google Play services' LocationServices (not the real library): the location API for
// GoogleApiClient, the fused location provider and the settings check, both handing on to
// Android's LocationManager (see FusedLocationProviderApi and SettingsApi).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
