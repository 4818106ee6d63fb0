// Stand-in for Google Play services' SettingsApi (not the real library): checkLocationSettings asks
// Android's LocationManager (of the GoogleApiClient's context) whether the gps or network provider
// is enabled: yes -> Status SUCCESS (0); no -> Status RESOLUTION_REQUIRED (6) whose resolution is an
// Intent with action Settings.ACTION_LOCATION_SOURCE_SETTINGS ("android.settings.
// LOCATION_SOURCE_SETTINGS"), started by Status.startResolutionForResult. Delivered at once.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Status status;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
