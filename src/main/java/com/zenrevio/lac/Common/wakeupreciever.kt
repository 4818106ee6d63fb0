/*
 * Posts a fixed "quote of the day" notification on each broadcast it receives. Tapping it opens
 * MainActivity in a fresh task with app_noti_type set to "expire". The sound depends on
 * notification_sound_on_off in the sp_common preferences file, while the vibration pattern is
 * always set. On Android O and later it also creates a "default" channel, and each post reuses
 * notification id 0.
 */
package com.zenrevio.lac.Common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.zenrevio.lac.Common.utils.Companion.get_pref
import com.zenrevio.lac.Common.utils.Companion.notification_sound_on_off
import com.zenrevio.lac.Common.utils.Companion.sp_common
import com.zenrevio.lac.MainActivity
import com.zenrevio.lac.R

class wakeupreciever : BroadcastReceiver() {
    override fun onReceive(p0: Context?, p1: Intent?) {
        // p0!! throws NullPointerException if the broadcast arrives without a context.
        CreateNotification("Checkout today's inspiring quote of the day.",p0!!)
    }

    fun CreateNotification(message: String,context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("app_noti_type", "expire")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val channelId = context.getString(R.string.default_notification_channel_id)
        val channelName = context.getString(R.string.default_notification_channel_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The array alternates wait and vibrate durations in milliseconds, starting with a 100 ms
        // wait, and runs once for 2800 ms in total.
        val pattern = longArrayOf(
            100,
            200,
            300,
            400,
            500,
            400,
            300,
            200,
            400
        )

        val ctx: Context = context.applicationContext
        val soundSetting: String? =
            get_pref(sp_common, ctx, notification_sound_on_off)
        lateinit var notificationBuilder: NotificationCompat.Builder
        // get_pref returns an empty string when the key was never stored, so sound is on by
        // default. Any other stored value, such as "Off", drops setSound and keeps only the
        // vibration.
        if (soundSetting == "On" || soundSetting == "") {
            notificationBuilder =
                NotificationCompat.Builder(ctx, channelId)
                    .setSmallIcon(R.drawable.app_icon_notification)
                    .setContentTitle("Light A Candle and Pray")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri)
                    .setVibrate(pattern)
                    .setStyle(
                        NotificationCompat.BigTextStyle().bigText(message)
                    )
        } else {
            notificationBuilder =
                NotificationCompat.Builder(ctx, channelId)
                    .setSmallIcon(R.drawable.app_icon_notification)
                    .setContentTitle("Light A Candle and Pray")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setVibrate(pattern)
                    .setStyle(
                        NotificationCompat.BigTextStyle().bigText(message)
                    )
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not create a second one, so running
            // this on every broadcast is harmless.
            val channel = NotificationChannel(
                "default",
                context.getString(R.string.noti_channel_default),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setLightColor(Color.GREEN)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed id 0 makes each new post replace the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

}
