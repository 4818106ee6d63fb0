/*
 * Schedules a broadcast to wakeupreciever once a day at 9:00 local time. The first run is today if
 * 9:00 is still ahead, otherwise tomorrow.
 */
package com.zenrevio.lac.Common

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import java.util.Calendar

/**
 * Schedules the daily quote reminder: wakeupreciever fires every day from the next 9:00.
 */
class AlarmHandler(val context: Context) {
    fun SetAlarm() {
        val intent = Intent(context, wakeupreciever::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. A repeat call to
        // SetAlarm therefore replaces the earlier alarm rather than adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 9)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // For example, a call at 10:15 finds today's 9:00 already past, so the first alarm is at
        // 9:00 tomorrow. A call at exactly 9:00 also moves a day, because the test uses <=.
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }
}
