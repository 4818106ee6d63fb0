package net.cytenix.googlemapsclustering;

import java.util.List;

/**
 * A group of cluster items lying close together on the screen, placed at their mean position.
 */
public class Cluster<T extends ClusterItem> {

    private final double latitude;
    private final double longitude;
    private final List<T> items;

    Cluster(List<T> items) {
        double latitudeSum = 0, longitudeSum = 0;
        for (T item : items) {
            latitudeSum += item.getLatitude();
            longitudeSum += item.getLongitude();
        }
        this.latitude = latitudeSum / items.size();
        this.longitude = longitudeSum / items.size();
        this.items = items;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<T> getItems() {
        return items;
    }
}
