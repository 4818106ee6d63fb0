/*
 * Checks the daily quote. On first launch, quote 1 from the backend's quotes file is shown and
 * stored with today's date. A daily repeating alarm aimed at wakeupreciever is scheduled once, and
 * when fired it posts a notification that opens MainActivity. A relaunch on the same day neither
 * schedules again nor fetches again. An older stored date makes the next launch fetch quote 2.
 */
package com.zenrevio.lac

import android.app.AlarmManager
import android.app.NotificationManager
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.Common.wakeupreciever
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QuoteTest {
    /**
     * Blank lines are dropped, so quotes[0] and quotes[1] line up with quote ids 1 and 2.
     */
    private val quotes = File("stubs/backend/quotes.txt").readLines().filter { it.isNotBlank() }

    @Test
    fun alarmScheduledOnceNotifiesAndQuoteFetchedOncePerDay() {
        signIn("QuoteTest-1")
        val home = launchHome().get()
        waitFor("quote") { pref(utils.sp_quoteId) == "1" }
        assertEquals(quotes[0], homeFragment(home).tvQuote_home.text.toString())
        assertEquals(quotes[0], pref(utils.sp_quoteTXT))
        // Today's date in yyyy-MM-dd, the same form that is overwritten later to make the stored
        // quote a day old.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), pref(utils.sp_quoteDATE))

        val alarmManager = app.getSystemService(AlarmManager::class.java)
        val alarm = shadowOf(alarmManager).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(wakeupreciever::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
        // Firing the alarm's PendingIntent delivers its broadcast, which must post the quote
        // notification.
        alarm.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("quote notification") { notifications.allNotifications.isNotEmpty() }
        val opens = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)

        // Cleared so that a second scheduling would show.
        alarmManager.cancel(alarm.operation!!)
        val again = launchHome().get()
        // Waits until the feed is loaded or the empty view is visible (visibility 0), so the
        // launch has finished its start-up work before the alarms are checked.
        waitFor("feed") { homeFragment(again).run { gridview_home.adapter != null || linearNull_home.visibility == 0 } }
        // The alarm list was emptied by cancel, so an empty list shows that the relaunch scheduled
        // nothing new.
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
        assertEquals("1", pref(utils.sp_quoteId))
        assertEquals(quotes[0], homeFragment(again).tvQuote_home.text.toString())

        // The next day the quote after the stored one is fetched.
        utils.store_pref(utils.sp_common, app, utils.sp_quoteDATE, "2000-01-01")
        val nextDay = launchHome().get()
        waitFor("next quote") { pref(utils.sp_quoteId) == "2" }
        assertEquals(quotes[1], homeFragment(nextDay).tvQuote_home.text.toString())
    }
}
