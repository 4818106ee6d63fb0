package com.zenrevio.lac.Common

import com.google.android.gms.maps.model.LatLng
import net.cytenix.googlemapsclustering.ClusterItem

/**
 * A candle on the map: its position, title (the name) and snippet.
 */
class SampleClusterItem(private val location: LatLng, private val title: String?, private val snippet: String?) : ClusterItem {
    override fun getLatitude(): Double {
        return location.latitude
    }

    override fun getLongitude(): Double {
        return location.longitude
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getSnippet(): String? {
        return snippet
    }
}
