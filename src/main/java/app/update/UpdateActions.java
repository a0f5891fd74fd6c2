/*
 * Holds the preference keys that UpdateChecker shares and the actions its update dialogs take:
 * open the update link, close the app, or store a skipped version or a reminder time. check()
 * reads the stored values back before it shows the next dialog.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

import app.util.PrefsUtils;

public class UpdateActions
{
    /**
     * check() reads this only while KEY_REMIND is false. It compares the value with the server
     * version by exact string equality.
     */
    static final String KEY_SKIP_VERSION = "SP_FORCE_UPDATE_SKIP_VERSION";
    static final String KEY_REMIND = "SP_FORCE_UPDATE_REMIND";
    /**
     * Holds epoch milliseconds that are compared with TimeUtils.currentTime, and only while
     * KEY_REMIND is true.
     */
    static final String KEY_REMIND_TIME = "SP_FORCE_UPDATE_REMIND_TIME";
    
    /**
     * Opens the URL with an ACTION_VIEW intent; a null URL throws InvalidUrlException.
     */
    public static void openUrl(Context context, URL url)
    {
        if (url == null)
        {
            throw new InvalidUrlException();
        }
        // The URL is handed over in its string form. If no app handles ACTION_VIEW, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
    }
    
    /**
     * Finishes the activity and every activity below it in the task; other contexts are ignored.
     */
    public static void exitApp(Context context)
    {
        if (context instanceof Activity)
        {
            ((Activity) context).finishAffinity();
        }
    }
    
    /**
     * Stores the version whose optional dialog is not shown again.
     */
    public static void skipVersion(Context context, String version)
    {
        PrefsUtils.putString(context, KEY_SKIP_VERSION, version);
    }
    
    /**
     * Stores whether to wait and the epoch milliseconds after which a dialog may show again.
     */
    public static void remindLater(Context context, boolean remind, long time)
    {
        PrefsUtils.putBoolean(context, KEY_REMIND, remind);
        PrefsUtils.putLong(context, KEY_REMIND_TIME, time);
    }
}
