/*
 * Builds marker info-window content from the custom_info_window layout. It fills the layout's two
 * text views with the marker's title and snippet.
 */
package com.zenrevio.lac

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info window of a map marker: its title and snippet inside the default frame.
 */
class CustomInfoWindowGoogleMap(private val context: Context?) : GoogleMap.InfoWindowAdapter {
    /**
     * Returning null keeps the map's default frame, so the map asks getInfoContents for the inner
     * view.
     */
    override fun getInfoWindow(p0: Marker?): View? {
        return null
    }

    override fun getInfoContents(p0: Marker?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null)
        view.findViewById<TextView>(R.id.tvTitle_info).text = p0!!.title
        view.findViewById<TextView>(R.id.tvSnippet_info).text = p0.snippet
        return view
    }
}
