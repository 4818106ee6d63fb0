// Stand-in for Google Maps' CameraUpdate (not the real library): a camera move that fits given
// bounds plus padding into the map view, computed in Web-Mercator with 256 px tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 0f, MAX_ZOOM = 21f;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera for a map view of width x height px: bounds centred, the largest zoom that fits. */
    CameraPosition cameraFor(int width, int height) {
        int w = width - 2 * padding, h = height - 2 * padding;
        if (w <= 0 || h <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double west = x(bounds.southwest.longitude), east = x(bounds.northeast.longitude);
        double top = y(bounds.northeast.latitude), bottom = y(bounds.southwest.latitude);
        // At zoom z the world is 256 * 2^z px wide; an extent of d (world fraction) takes d * 256 * 2^z px.
        double scale = Math.min(w / ((east - west) * 256), h / ((bottom - top) * 256));
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        double centreY = (top + bottom) / 2;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY))));
        return new CameraPosition(new LatLng(lat, (bounds.southwest.longitude + bounds.northeast.longitude) / 2), zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
