/*
 * Robolectric tests of the history, map and navigation screens reached from HomeActivity. Each
 * test signs in under its own name, lights candles through shared helpers and launches home. It
 * then clicks relative_History, relative_Purchase or relative_home and checks the fragment that is
 * shown. The third test uses holdingBackendAnswers and answeringEveryCall to decide when and how
 * calls are answered. It also counts shown dialogs to see that a call was sent.
 */
package com.zenrevio.lac

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.tabs.TabLayout
import com.zenrevio.lac.Common.SampleClusterItem
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.AboutFragment
import com.zenrevio.lac.fragments.HistoryFragment
import com.zenrevio.lac.fragments.InnerHistoryFragment
import com.zenrevio.lac.fragments.InnerHistoryPurchaseFragment
import com.zenrevio.lac.fragments.MapFragment
import com.zenrevio.lac.fragments.PrayerDetailFragment
import net.cytenix.googlemapsclustering.Cluster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CandleScreensTest {
    @Test
    fun historySplitsOwnCandlesIntoFreeAndPurchasedTabsAndOpensDetail() {
        signIn("CandleScreensTest-h")
        // Five free candles are lit one degree of latitude apart, from 40 to 44, so no two share a
        // spot.
        repeat(5) { lightCandle("CandleScreensTest free $it", lat = 40.0 + it, lng = 10.0) }
        // Credit is bought before the sixth candle, which is then expected on the Purchased tab.
        // Status 1 is the reply the test treats as success.
        assertEquals(1, backendPost("buy_credit.php", "no_of_credit" to "10", "transction_ids" to "CandleScreensTest-tx").getInt("status"))
        lightCandle("CandleScreensTest bought", lat = 46.0, lng = 10.0)
        val home = launchHome().get()
        home.findViewById<View>(R.id.relative_History).performClick()
        // The click swaps fragments, so the history view is read only once its TabLayout has both
        // tabs.
        waitFor("history tabs") { shown(home)?.view?.findViewById<TabLayout>(R.id.tabLayout2)?.tabCount == 2 }
        val history = shown(home) as HistoryFragment
        assertEquals(listOf("Free", "Purchased"), (0..1).map { history.tabLayout2.getTabAt(it)!!.text.toString() })

        // Finds a tab's page among the history's child fragments by class. The result is null
        // until that page and its view exist.
        fun grid(type: Class<*>) = history.childFragmentManager.fragments.firstOrNull { type.isInstance(it) }
            ?.view?.findViewById<RecyclerView>(R.id.gridview_innerHistory)
        // The purchased grid must have laid out its first row, not only hold an adapter, because
        // that row's item view is clicked below.
        waitFor("tab grids") {
            grid(InnerHistoryFragment::class.java)?.adapter != null &&
                grid(InnerHistoryPurchaseFragment::class.java)?.findViewHolderForAdapterPosition(0) != null
        }
        val free = grid(InnerHistoryFragment::class.java)!!
        val bought = grid(InnerHistoryPurchaseFragment::class.java)!!
        // Free candles are listed newest first: lit in order 0 to 4, they are shown as 4 down to
        // 0.
        assertEquals((4 downTo 0).map { "CandleScreensTest free $it" }, (free.adapter as InnerHistoryFragment.HistoryAdapterRecycler).list.map { it.name })
        assertEquals(listOf("CandleScreensTest bought"), (bought.adapter as InnerHistoryPurchaseFragment.HistoryPurchaseAdapterRecycler).list.map { it.name })

        bought.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking a purchased candle puts PrayerDetailFragment on top of utils.fragmentStack.
        // That top entry is then checked for the candle's name.
        waitFor("detail") { (utils.fragmentStack.peek() as? PrayerDetailFragment)?.view != null }
        assertEquals("CandleScreensTest bought", (utils.fragmentStack.peek() as PrayerDetailFragment).tvName_detail.text.toString())
    }

    @Test
    fun mapClustersLitCandlesShiftsRepeatedSpotsAndShowsInfoWindow() {
        signIn("CandleScreensTest-m")
        // A and B are lit at the same point. C is 0.001 degrees off in both latitude and
        // longitude, roughly 111 m north and 74 m east at this latitude, so about 133 m away.
        lightCandle("CandleScreensTest A", lat = 48.1, lng = 11.5)
        lightCandle("CandleScreensTest B", lat = 48.1, lng = 11.5)
        lightCandle("CandleScreensTest C", lat = 48.101, lng = 11.501)
        val home = launchHome().get()
        home.findViewById<View>(R.id.relative_Purchase).performClick()
        waitFor("map") { (shown(home) as? MapFragment)?.view != null }
        var map: GoogleMap? = null
        ((shown(home) as MapFragment).childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // The map is read only once at least one marker exists.
        waitFor("markers") { map?.markers?.isNotEmpty() == true }
        val googleMap = map!!

        @Suppress("UNCHECKED_CAST")
        fun clusterOf(marker: Marker) = marker.tag as Cluster<SampleClusterItem>
        fun markerOf(name: String) = googleMap.markers.single { m -> clusterOf(m).items.any { it.title == name } }
        val items = googleMap.markers.flatMap { clusterOf(it).items }
        val a = items.single { it.title == "CandleScreensTest A" }
        val b = items.single { it.title == "CandleScreensTest B" }
        // A and B were lit at the same spot yet must end at different positions, so repeated spots
        // are moved apart.
        assertNotEquals(a.latitude to a.longitude, b.latitude to b.longitude)
        // The camera is fitted to all lit candles: its target lies within their bounds.
        val target = googleMap.cameraPosition.target
        assertTrue(target.latitude in items.minOf { it.latitude }..items.maxOf { it.latitude })
        assertTrue(target.longitude in items.minOf { it.longitude }..items.maxOf { it.longitude })

        // Fitting a one-degree box zooms out so far that C's offset shrinks to a pixel or less. At
        // zoom 10 the world is 256 × 2^10 = 262144 px wide, so 0.001° of longitude is about 0.73
        // px. That is well within the 100 px cluster distance, so A and C share a marker.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds(LatLng(47.6, 11.0), LatLng(48.6, 12.0)), 0))
        assertEquals(markerOf("CandleScreensTest A"), markerOf("CandleScreensTest C"))
        // A box about 0.002 degrees across zooms in so far that C's offset passes 100 px. If that
        // box spans 320 px, each 0.001° step is about 160 px, so A and C get separate markers.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds(LatLng(48.0995, 11.4995), LatLng(48.1015, 11.5015)), 0))
        assertNotEquals(markerOf("CandleScreensTest A"), markerOf("CandleScreensTest C"))

        // The window shows the tvTitle_info and tvSnippet_info views that
        // CustomInfoWindowGoogleMap fills. Its snippet is "Found " followed by the name.
        val window = googleMap.clickMarker(markerOf("CandleScreensTest C"))!!
        assertEquals("CandleScreensTest C", window.findViewById<TextView>(R.id.tvTitle_info).text.toString())
        assertEquals("Found CandleScreensTest C", window.findViewById<TextView>(R.id.tvSnippet_info).text.toString())
    }

    @Test
    fun homeHistoryAndMapLeftBeforeTheirAnswerOrAnsweredWithAnErrorStayUsable() {
        signIn("CandleScreensTest-e")
        lightCandle("CandleScreensTest E")
        val home = launchHome().get()
        // Home's own requests must be finished before answers are held back, so the dialog count
        // below starts from a settled state.
        waitFor("home calls") { !progressShowing() }
        holdingBackendAnswers {
            // While answers are held, history, map and home are each opened and then left before
            // their reply arrives. Every click must add one more shown dialog, which is how the
            // sent call is detected.
            for (screen in listOf(home.relative_History, home.relative_Purchase, home.relative_home)) {
                val calls = ShadowDialog.getShownDialogs().size
                screen.performClick()
                stepUntil("call sent") { ShadowDialog.getShownDialogs().size > calls }
            }
            // The screen is left for about while three answers are still pending.
            home.relative_about.performClick()
            stepUntil("about") { shown(home) is AboutFragment }
        }
        // Once released, the late answers for screens no longer shown must leave no progress
        // indicator behind.
        waitFor("answers to the left screens") { !progressShowing() }

        // A 503 on every call must still build both history tabs. It must also leave the map shown
        // with no progress indicator.
        answeringEveryCall(503) { home.relative_History.performClick() }
        val history = shown(home) as HistoryFragment
        assertEquals(listOf("Free", "Purchased"), (0..1).map { history.tabLayout2.getTabAt(it)!!.text.toString() })
        answeringEveryCall(503) { home.relative_Purchase.performClick() }
        assertTrue(shown(home) is MapFragment)
        assertFalse(progressShowing())
    }
}
