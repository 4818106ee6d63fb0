/*
 * Creates the Firebase messaging service directly. It checks that a data message with a "message"
 * key posts one notification with that text, and that tapping the notification opens MainActivity.
 * It also checks that a new token is written to both the sp_common and the sp_name preference
 * files.
 */
package com.zenrevio.lac

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.zenrevio.lac.Common.MyAndroidFirebaseMsgService
import com.zenrevio.lac.Common.utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun pushPostsNotificationOpeningAppAndNewTokenIsStoredInBothFiles() {
        val service = Robolectric.buildService(MyAndroidFirebaseMsgService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Someone joined your prayer")))
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Someone joined your prayer", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The content intent's saved intent names the activity that a tap would start.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)

        service.onNewToken("PushTest-token-1")
        assertEquals("PushTest-token-1", pref(utils.sp_firebase_token, utils.sp_common))
        assertEquals("PushTest-token-1", pref(utils.sp_firebase_token, utils.sp_name))
    }
}
