/*
 * Posts app notifications through one shared channel. Construction creates that channel on Android
 * 8 and later. showNotification then builds a notification with buildNotification and hands it to
 * the system NotificationManager under an id the caller chooses. The channel id string in
 * createChannel and in buildNotification must stay identical, because on Android 8+ a notification
 * aimed at a channel that doesn't exist isn't displayed.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import hk.com.barpacific.R;

public class NotificationHelper extends ContextWrapper {

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26, so older versions skip this step and use the builder's
        // own sound, light and vibration settings instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    /**
     * Callers must check the API level first, as the constructor does. Once a channel exists, its
     * sound, lights and vibration stay as first created, so edits here don't reach devices that
     * already have it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannel() {
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationChannel channel = new NotificationChannel(
                "hk.com.barpacific_Miscellaneous",
                "Miscellaneous",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setShowBadge(false);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(ContextCompat.getColor(this, R.color.tab_text_selected_color));
        // Waits 100 ms, then vibrates for 250 ms.
        channel.setVibrationPattern(new long[]{100, 250});
        channel.setSound(defaultSound, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getNotificationManager().createNotificationChannel(channel);
    }

    public void showNotification(String title, String body, PendingIntent pendingIntent, int uniqueID) {
        NotificationCompat.Builder notification = buildNotification(title, body, pendingIntent);
        // Posting again with the same uniqueID replaces the earlier notification instead of adding
        // a second one.
        getNotificationManager().notify(uniqueID, notification.build());
    }

    public final NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final NotificationCompat.Builder buildNotification(String title, String body, PendingIntent pendingIntent){

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "hk.com.barpacific_Miscellaneous" );
        // On API 26+ the channel decides sound, lights and vibration, so these builder settings
        // matter mainly on older versions.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(ContextCompat.getColor(this, R.color.colorAccent), 300, 300)
                .setVibrate(new long[]{100, 250})
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setSmallIcon(R.drawable.app_push_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.app_icon))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The big text style shows the full body when the notification is expanded, instead of one
        // truncated line.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(body);
        builder.setStyle(bigText);
        return builder;
    }
}
