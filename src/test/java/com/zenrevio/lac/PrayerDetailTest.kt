/*
 * Goes from a feed row into the prayer detail screen. The detail must show the tapped candle, and
 * Next and Previous must step through the feed order. Join must raise the joined count and list
 * the signed-in user. Back first closes the joiners panel and only then leaves the detail. A join
 * still unanswered when the detail is left must leave the home feed visible.
 */
package com.zenrevio.lac

import android.view.View
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.HomeFragment
import com.zenrevio.lac.fragments.PrayerDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrayerDetailTest {
    @Test
    fun tapOpensDetailPagesJoinsListsJoinersAndBackClosesPanelThenPops() {
        // utils.is_open is shared state that other tests may have changed, so it is set before
        // launching.
        utils.is_open = false
        signIn("PrayerDetailTest-1", "Alice Prayer")
        lightCandle("PrayerDetailTest older", "2098-06-01", "2098-06-10")
        lightCandle("PrayerDetailTest newer", "2098-06-02", "2098-06-11")
        val home = launchHome().get()
        val grid = homeFragment(home).gridview_home
        waitFor("feed") { grid.adapter != null }
        feedRow(grid, "PrayerDetailTest newer").itemView.performClick()
        waitFor("detail") { shown(home) is PrayerDetailFragment }
        val detail = shown(home) as PrayerDetailFragment
        assertEquals("PrayerDetailTest newer", detail.tvName_detail.text.toString())
        assertEquals("11-Jun-2098", detail.tvEndDate_detail.text.toString())
        // A candle that was just lit has no joiners.
        assertEquals("0", detail.tvJoined_detail.text.toString())

        detail.tvNext_detail.performClick()
        // The newer candle is first in the feed, so Next moves to the older one and Previous goes
        // back.
        assertEquals("PrayerDetailTest older", detail.tvName_detail.text.toString())
        detail.tvPrevious_detail.performClick()
        assertEquals("PrayerDetailTest newer", detail.tvName_detail.text.toString())

        detail.btn_Join.performClick()
        waitFor("join") { detail.tvJoined_detail.text.toString() == "1" }
        detail.tvJoined_detail.performClick()
        waitFor("joined users") { detail.linear_joinUsers.visibility == View.VISIBLE }
        // The joiners list shows the display name given to signIn.
        assertEquals("Alice Prayer", detail.listview_joinUsers.adapter.getItem(0))

        home.onBackPressed()
        waitFor("panel closed") { detail.linear_joinUsers.visibility == View.GONE }
        // The first Back only closes the panel, so the detail stays shown.
        assertEquals(detail, shown(home))
        holdingBackendAnswers { // a join answered after the detail was left
            detail.btn_Join.performClick()
            home.onBackPressed()
            stepUntil("back home") { shown(home) is HomeFragment }
        }
        waitFor("join answer") { !progressShowing() }
        // After the held join answer arrives, the home fragment must be visible again.
        assertFalse(homeFragment(home).isHidden)
    }
}
