// Stand-in for Google Maps' Marker (not the real library): a marker shown on a GoogleMap with
// its position, title, snippet and a tag; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> shownOn;
    private Object tag;

    /** Made by GoogleMap.addMarker; shownOn is the map's list of shown markers. */
    public Marker(MarkerOptions options, List<Marker> shownOn) {
        this.options = options;
        this.shownOn = shownOn;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
