// Stand-in for Google Play services' Status (not the real library): a status code and, when the
// user can fix the problem, a resolution Intent that startResolutionForResult starts for a result
// (the location-settings check uses Settings.ACTION_LOCATION_SOURCE_SETTINGS).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("No resolution for status " + statusCode);
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
