package net.cytenix.googlemapsclustering;

import androidx.annotation.Nullable;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem extends QuadTreePoint {

    /**
     * Re-declared from QuadTreePoint so the clustering quad tree places this marker by these
     * coordinates.
     */
    @Override
    double getLatitude();

    @Override
    double getLongitude();

    /**
     * The title of this marker.
     *
     * @return the title, or null if not set
     */
    @Nullable
    String getTitle();

    /**
     * The user snippet of this marker.
     *
     * @return the snippet, or null if not set
     */
    @Nullable
    String getSnippet();
}
