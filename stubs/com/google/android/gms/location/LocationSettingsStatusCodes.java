// Stand-in for Google Play services' LocationSettingsStatusCodes (not the real library): the status
// codes a location-settings check answers.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
