// Stand-in for Google Maps' GoogleMap (not the real library): a map that draws nothing but keeps
// its markers and camera, moves the camera (then reports it idle), and routes marker taps to the
// click listener or the info window adapter. getMarkers() and clickMarker() let tests observe it.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** The map's view (set by SupportMapFragment); its size is used to fit the camera. */
    View view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final void animateCamera(CameraUpdate update) {
        // Under Robolectric the view may not be laid out yet: then a 320x480 px map is assumed.
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : 320;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : 480;
        camera = update.cameraFor(width, height);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** For tests: the markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * For tests: a user's tap on a shown marker. The click listener may consume it; otherwise the
     * info window opens and its view (the adapter's window, else its contents) is returned.
     * Returns null when consumed, when the marker is not shown or when no adapter is set.
     */
    public View clickMarker(Marker marker) {
        if (!markers.contains(marker)) return null;
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return null;
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }
}
