package net.cytenix.googlemapsclustering;

/**
 * A point on the map, in degrees.
 */
public interface QuadTreePoint {

    double getLatitude();

    double getLongitude();
}
