// Stand-in for Google Play services' FusedLocationProviderApi (not the real library), handing on to
// Android's LocationManager of the GoogleApiClient's context:
// - getLastLocation: the newest last known fix of the gps, network and passive providers, or null.
// - requestLocationUpdates: registers an android.location.LocationListener adapter (one kept per
//   listener) with each enabled gps / network provider, at the request's interval, delivering on
//   the main looper (a provider the app may not use is skipped); answers Status SUCCESS (0).
// - removeLocationUpdates: unregisters that adapter; answers Status SUCCESS (0).
// The PendingResults deliver at once. Like the real API, each call throws IllegalStateException
// while the client is not connected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> adapters = new HashMap<>();

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location best = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            if (!manager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // this provider is not allowed to the app
            }
        }
        return best;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener adapter = adapters.get(listener);
        if (adapter == null) {
            adapter = listener::onLocationChanged;
            adapters.put(listener, adapter);
        }
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, adapter, Looper.getMainLooper());
            } catch (SecurityException e) {
                // this provider is not allowed to the app
            }
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener adapter = adapters.remove(listener);
        if (adapter != null) {
            manager.removeUpdates(adapter);
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }
}
