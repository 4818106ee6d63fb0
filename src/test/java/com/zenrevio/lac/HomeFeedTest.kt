package com.zenrevio.lac

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.HomeFragment
import com.zenrevio.lac.fragments.InnerHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Lights a candle as the signed-in user through the backend, as another device would (test data set-up). */
fun lightCandleOverHttp(name: String, start: String, end: String) {
    val q = mapOf("name" to name, "feel_free" to "Peace for $name", "initial_find" to "J.", "country" to "Ireland",
        "images" to "2", "start_date" to start, "end_date" to end, "lat" to "53.3", "lng" to "-6.2")
        .entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
    val c = URL(Backend.server.url() + "add_candle.php?" + q).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.setRequestProperty("Authentication", pref(utils.sp_token))
    assertTrue(c.inputStream.reader().readText().contains("\"status\":1"))
}

/** The home fragment shown by [home]. */
fun homeFragment(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.frame_container_home) as HomeFragment

/** Scrolls the feed to the candle named [name] and returns its grid row. */
fun feedRow(grid: RecyclerView, name: String): RecyclerView.ViewHolder {
    val list = (grid.adapter as InnerHistoryFragment.HistoryAdapterRecycler).list
    val index = list.indexOfFirst { it.name == name }
    grid.scrollToPosition(index)
    waitFor("row of $name") { grid.findViewHolderForAdapterPosition(index) != null }
    return grid.findViewHolderForAdapterPosition(index)!!
}

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @Test
    fun feedShowsLitCandlesNewestFirstInTwoColumnGrid() {
        signIn("HomeFeedTest-1")
        // Lit in the opposite order of their start dates: the server lists the last lit first.
        lightCandleOverHttp("HomeFeedTest newer", "2097-03-02", "2097-03-20")
        lightCandleOverHttp("HomeFeedTest older", "2097-03-01", "2097-03-21")
        val fragment = homeFragment(launchHome().get())
        val grid = fragment.gridview_home
        waitFor("feed") { grid.adapter != null }

        val names = (grid.adapter as InnerHistoryFragment.HistoryAdapterRecycler).list.map { it.name }
        assertTrue(names.indexOf("HomeFeedTest newer") in 0 until names.indexOf("HomeFeedTest older"))
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, fragment.linearNull_home.visibility)
        val row = feedRow(grid, "HomeFeedTest newer").itemView
        assertEquals("HomeFeedTest newer", row.findViewById<TextView>(R.id.textView).text.toString())
        assertEquals("20-Mar-2097", row.findViewById<TextView>(R.id.tvExpiry).text.toString())
    }
}
