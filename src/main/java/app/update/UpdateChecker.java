/*
 * Decides from a server reply whether to show an update dialog and which kind. The caller stores
 * the reply with either setter, sets the language flag and the reminder interval, and then calls
 * check. check parses mobile_version, compares it with the installed versionName, consults the
 * skip and reminder preferences kept by UpdateActions, and builds an UpdateInfo for DialogFactory.
 * The setters only store values, so they must all run before check; an interval that was never set
 * is 0.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import app.update2.UpdateInfo;
import app.util.PrefsUtils;

public class UpdateChecker
{
    private final Context context;
    /**
     * setSavedResponse and setResponse both write this one field, so whichever runs last wins.
     */
    private String response;
    private int flag;
    /**
     * Held in milliseconds. check hands the dialog whole minutes, so any value under 60000 reaches
     * it as 0.
     */
    private long intervalMillis;
    
    public UpdateChecker(Context context)
    {
        this.context = context;
    }
    
    public void setSavedResponse(String response)
    {
        this.response = response;
    }
    
    public void setResponse(String response)
    {
        this.response = response;
    }
    
    /**
     * 1 picks the Chinese dialog and message_zc; every other value, 0 included, picks English.
     */
    public void setFlag(int flag)
    {
        this.flag = flag;
    }
    
    public void setLanguage(int flag)
    {
        this.flag = flag;
    }
    
    public void setIntervalMillis(long intervalMillis)
    {
        this.intervalMillis = intervalMillis;
    }
    
    /**
     * Shows a dialog only when mobile_version names a version newer than the installed one, the
     * version is not an optional one skipped without a reminder, and, for an optional one, no
     * reminder time is pending. Showing an optional one sets the reminder to now plus the interval,
     * so at most one optional dialog shows per interval; a forced one shows at every check.
     */
    public void check()
    {
        // A dialog needs a live activity, so a plain context or a finishing activity ends the
        // check silently.
        if (response == null || response.isEmpty() || !(context instanceof Activity) || ((Activity) context).isFinishing())
        {
            return;
        }
        JSONObject mobileVersion = UpdateUtils.parseMobileVersion(response);
        if (mobileVersion == null)
        {
            return;
        }
        String version = mobileVersion.optString("version", "");
        String installed = installedVersion();
        // Server 1.2 against installed 1.10 compares 2 with 10 at the second part, gives -1, and
        // shows nothing.
        if (version.isEmpty() || installed == null || compareVersions(version, installed) <= 0)
        {
            return;
        }
        UpdateInfo.UpdateType type = UpdateUtils.toUpdateType(mobileVersion.optInt("force_update", 0));
        boolean remind = PrefsUtils.getBoolean(context, UpdateActions.KEY_REMIND, false);
        // "Update later" skips the version with a reminder, so it shows again once the time passes.
        if (type == UpdateInfo.UpdateType.OPTIONAL && !remind && version.equals(PrefsUtils.getString(context, UpdateActions.KEY_SKIP_VERSION)))
        {
            return;
        }
        // Say remind is true and the stored time is ten minutes ahead: an optional update stays
        // hidden until then. A forced update skips both of these checks.
        if (type == UpdateInfo.UpdateType.OPTIONAL && remind && TimeUtils.currentTime() < PrefsUtils.getLong(context, UpdateActions.KEY_REMIND_TIME))
        {
            return;
        }
        
        // The message falls back to the English one when message_zc is missing or empty.
        String message = mobileVersion.optString("message", "");
        if (flag == 1 && !mobileVersion.optString("message_zc", "").isEmpty())
        {
            message = mobileVersion.optString("message_zc", "");
        }
        // The constructor takes version, message, url, type, language; a bad url becomes null,
        // so the dialog button exits the app instead.
        UpdateInfo info = new UpdateInfo(version, message, UpdateUtils.toUrl(mobileVersion.optString("url", "")), type, UpdateUtils.toLanguage(flag == 1 ? "TW" : "US"));
        
        if (type == UpdateInfo.UpdateType.FORCED)
        {
            DialogFactory.createUpdateDialog(context, info).show();
        } else
        {
            // With intervalMillis 3600000, the reminder is set one hour from now and the dialog is
            // given 60 minutes.
            UpdateActions.remindLater(context, true, TimeUtils.currentTime() + intervalMillis);
            // Unit 1 is minutes, so "Update later" reminds after the interval in whole minutes.
            DialogFactory.createDialogWithActions(context, info, intervalMillis / 60000L, 1).show();
        }
    }
    
    private String installedVersion()
    {
        try
        {
            // versionName is null when the manifest sets none, and check treats that like a failed
            // lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Compares dot separated numbers, so "1.10" is newer than "1.9" and "1.0" equals "1.0.0". Each
     * part counts its leading digits only, and a part without digits counts as 0.
     */
    private static int compareVersions(String a, String b)
    {
        // split drops trailing empty parts, so "1.2." reads as 1.2. An empty string gives one
        // empty part, which counts as 0.
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        // Take "2.1" against "2.0.5": index 0 ties at 2, and index 1 returns 1 because 1 > 0. The
        // trailing 5 is never read.
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q)
            {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
    
    private static long leadingNumber(String part)
    {
        int end = 0;
        // The scan stops at 18 digits so the value always fits in a long. "12rc" gives 12, and a
        // longer digit run keeps only its first 18 digits.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end)))
        {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
