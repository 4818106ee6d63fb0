/*
 * Checks the home feed. Candles lit through the backend must appear with the newest start date
 * first, in a two-column grid, with the empty-state view hidden, and a row must show the name and
 * the end date. homeFragment and feedRow are top-level so the other test files can use them too.
 * feedRow needs a grid that already holds a HistoryAdapterRecycler.
 */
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

/** The home fragment shown by [home]. */
fun homeFragment(home: HomeActivity) = shown(home) as HomeFragment

/** Scrolls the feed to the candle named [name] and returns its grid row. */
fun feedRow(grid: RecyclerView, name: String): RecyclerView.ViewHolder {
    val list = (grid.adapter as InnerHistoryFragment.HistoryAdapterRecycler).list
    // For a name not in the list, index is -1; no view holder ever exists at -1, so the wait below
    // can never succeed.
    val index = list.indexOfFirst { it.name == name }
    grid.scrollToPosition(index)
    // A RecyclerView only has holders for laid-out positions, so the row may not exist until the
    // scroll has been laid out.
    waitFor("row of $name") { grid.findViewHolderForAdapterPosition(index) != null }
    return grid.findViewHolderForAdapterPosition(index)!!
}

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @Test
    fun feedShowsLitCandlesNewestFirstInTwoColumnGrid() {
        signIn("HomeFeedTest-1")
        // Lit in the opposite order of their start dates: the server lists the last lit first.
        lightCandle("HomeFeedTest newer", "2097-03-02", "2097-03-20")
        lightCandle("HomeFeedTest older", "2097-03-01", "2097-03-21")
        val fragment = homeFragment(launchHome().get())
        val grid = fragment.gridview_home
        waitFor("feed") { grid.adapter != null }

        val names = (grid.adapter as InnerHistoryFragment.HistoryAdapterRecycler).list.map { it.name }
        // Needs both names present and newer strictly before older; if older were missing, indexOf
        // gives -1, the range 0 until -1 is empty, and the check fails.
        assertTrue(names.indexOf("HomeFeedTest newer") in 0 until names.indexOf("HomeFeedTest older"))
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, fragment.linearNull_home.visibility)
        val row = feedRow(grid, "HomeFeedTest newer").itemView
        assertEquals("HomeFeedTest newer", row.findViewById<TextView>(R.id.textView).text.toString())
        // The stored end date 2097-03-20 is shown as day, abbreviated month and year.
        assertEquals("20-Mar-2097", row.findViewById<TextView>(R.id.tvExpiry).text.toString())
    }
}
