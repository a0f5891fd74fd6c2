/*
 * Turns each incoming data push into a system notification whose tap relaunches the app at the
 * splash screen, and keeps the latest messaging token in preferences. onMessageReceived reads the
 * language preference once and uses it to pick the English or _zc title and text. One
 * millisecond-based id keys both the pending intent and the notification.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenverex.bar_pacific.SplashActivity;

import app.util.LocaleUtils;
import app.util.PrefsUtils;

import java.util.Map;

/**
 * Receives the pushes. The data carries the bp_push fields (bp_push_id, module, record_id, name,
 * message and their _zc texts); a tap opens SplashActivity with PUSH, SID (module), RID (record_id)
 * and PID (bp_push_id), which hands them on to MainActivity.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * The stored token is what registerPush and fetchMemberProfile send.
     */
    @Override
    public void onNewToken(String token) {
        // Overwrites any earlier token under the "token" key, and no other work is done when the
        // token changes.
        PrefsUtils.putString(this, "token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Missing keys read as null, so a push without these fields opens the splash screen with
        // null ids and passes null text.
        Map<String, String> data = remoteMessage.getData();
        boolean isEnglish = LocaleUtils.isEnglish(this);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("PUSH", true).putExtra("SID", data.get("module")).putExtra("RID", data.get("record_id")).putExtra("PID", data.get("bp_push_id"));
        // NEW_TASK is needed because a service has no task of its own to start the activity in.
        // CLEAR_TOP finishes any SplashActivity already on top, so the new intent's extras reach a
        // fresh instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // One id per push for both the notification and its intent, so an earlier notification
        // keeps its own extras.
        int uniqueID = (int) System.currentTimeMillis();
        // FLAG_IMMUTABLE keeps the receiver from altering the extras. FLAG_UPDATE_CURRENT only
        // matters if two pushes land in the same millisecond; then the later extras replace the
        // earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, uniqueID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // If the chosen language has no name or message, null is passed for it; the other language
        // is never tried.
        new NotificationHelper(this).showNotification(data.get(isEnglish ? "name" : "name_zc"),
                data.get(isEnglish ? "message" : "message_zc"), pendingIntent, uniqueID);
    }
}
