/*
 * Receives Firebase Cloud Messaging pushes and shows each one as a system notification that opens
 * MainActivity when tapped. onMessageReceived takes the "message" entry of the data payload and
 * passes it to CreateNotification. CreateNotification builds the notification with or without
 * sound based on a stored on/off preference, creates a channel on Android 8.0 and later, and posts
 * it. onNewToken saves each new registration token into preferences through the utils helper.
 */
package com.zenrevio.lac.Common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrevio.lac.MainActivity;
import com.zenrevio.lac.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";
    public static final String PRIMARY_CHANNEL = "default";
    SharedPreferences sharedPreferences;
    Context mcContext;
    Camera camera;
    long[] vibrate = {0, 0};

    /* This function is triggered when app receives a message
      from Firebase server. Whenever a push has been initiated,
       function receives a payload bundle.*/
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("NotificationFound", "true");

        // The data payload is a string map, so every value arrives as text. A push with no
        // "message" key makes getString throw; the exception is only printed, and no notification
        // is shown.
        JSONObject jsonObject = new JSONObject(remoteMessage.getData());

        try {
            CreateNotification(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The same token is written under the same key into two preference stores: the one named
        // by getSp_common and the one named by getSp_name.
        utils.Companion.store_pref(utils.Companion.getSp_common(), this, utils.Companion.getSp_firebase_token(), s);
        utils.Companion.store_pref(utils.Companion.getSp_name(), this, utils.Companion.getSp_firebase_token(), s);
    }

    public void CreateNotification(String dis_Noti) {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Every notification launches MainActivity with app_noti_type set to "join", whatever the
        // message text is.
        notificationIntent.putExtra("app_noti_type", "join");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Vibration
        long[] vibration = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};

        NotificationCompat.Builder notificationBuilder;

        // Sound is on when the preference reads "On" or an empty string, so a preference that was
        // never set gives sound. Any other value, such as "Off", takes the silent branch, which
        // still vibrates.
        if (utils.Companion.get_pref(utils.Companion.getSp_common(), this, utils.Companion.getNotification_sound_on_off())
                .equals("On") || utils.Companion.get_pref(utils.Companion.getSp_common(), this, utils.Companion.getNotification_sound_on_off()).equals("")) {

            notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.app_icon_notification)
                            .setContentTitle("Light A Candle and Pray")
                            .setContentText(dis_Noti)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent)
                            .setVibrate(vibration);

        } else {

            notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.app_icon_notification)
                            .setContentTitle("Light A Candle and Pray")
                            .setContentText(dis_Noti)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setVibrate(vibration);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; on older versions the notification is
        // posted without creating one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Creating a channel whose id already exists keeps the user's changed settings, so
            // repeating this on every message does not reset them.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Because the id is always 0, each new push replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());

    }

}
