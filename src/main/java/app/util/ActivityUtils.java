/*
 * Static helpers shared by activities: string interleaving, keyboard hiding, dp to pixel
 * conversion, resource and GIF asset loading, one app-wide progress dialog, and login session
 * handling. saveLoginSession stores the token, user id and login flag in preferences. logout
 * removes those and related cached keys, clears the local database tables, and relaunches the
 * current activity with its session extras removed.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.database.DatabaseHelper;

import hk.com.barpacific.R;

import androidx.core.content.ContextCompat;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    // Puts the separator between every character of the input
    public static String interleave(String input, String seperator) {

        String result = "";
        // Each element of the split is appended, and the separator follows every element but the
        // last, so three elements get two separators.
        String[] split =input.split("");

        for (int i = 0; i <split.length ; i++) {
            result += split[i];
            if(i< split.length -1){
                result += seperator;
            }
        }
        return  result;
    }

    public static void hideKeyboard(Activity activity) {

        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public static float dpToPx(float valueInDp, Context context) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by density relative to the 160 dpi baseline. The float cast keeps the ratio
        // fractional, so 10 dp at 240 dpi gives 15 px rather than 10.
        return valueInDp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


    public static Drawable getDrawable(Activity activity, int resource) {

        return ContextCompat.getDrawable(activity.getApplicationContext(), resource);
    }

    public static GifDrawable loadAsset(Activity activity, String name) {

        // Stays null when the asset can't be read, so callers must check the result before using
        // it.
        GifDrawable draw = null;
        try {
            draw = new GifDrawable(activity.getAssets(), name);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return draw;
    }

    public static String getStringRes(Context context, int res) {

        return context.getResources().getString(res);
    }


    /**
     * One dialog for the whole app. show creates it only when none is held, so repeated calls
     * don't stack dialogs. dismiss clears the field, so the next show builds a fresh one.
     */
    public static ProgressDialog progressDialog;

    public static void dismissProgressDialog() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showProgressDialog(Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(ActivityUtils.getStringRes(activity, R.string.progressDiaglog_loading));
            progressDialog.show();

        }
    }


    public static void saveLoginSession(Activity activity, JSONObject response) throws JSONException{
        // Both values come from the mobile_user object, and a missing key throws JSONException. If
        // user_id is missing, the token has already been stored. IS_LOGIN is set last, only after
        // both reads succeed.
        PrefsUtils.putString(activity, "user_token", response.getJSONObject("mobile_user").getString("token"));
        PrefsUtils.putString(activity, "UID", response.getJSONObject("mobile_user").getString("user_id"));
        PrefsUtils.putBoolean(activity, "IS_LOGIN", true);
    }

    public static void logout(Activity activity){

        PrefsUtils.remove(activity, "user_token");
        PrefsUtils.remove(activity, "UID");
        PrefsUtils.remove(activity, "IS_LOGIN");
        PrefsUtils.remove(activity, "JUST_LOGIN");
        PrefsUtils.remove(activity, "TAG_IS_FIRST_TAB_SCREEN");
        PrefsUtils.remove(activity, "UT_USER");
        PrefsUtils.remove(activity, "UT_INBOX");
        PrefsUtils.remove(activity, "INBOX_LAST_CALL");
        PrefsUtils.remove(activity, "GET_ALL_LAST_CALL");
        PrefsUtils.remove(activity, "PROMOTION_LAST_CALL");
        PrefsUtils.remove(activity, "PRODUCT_LAST_CALL");
        PrefsUtils.remove(activity, "REG_TOKEN_LAST_CALL");
        // Clears the per-user tables so the next account starts without the previous user's
        // records.
        DatabaseHelper.getInstance(activity).clearUsers();
        DatabaseHelper.getInstance(activity).clearRedemptionRecords();
        DatabaseHelper.getInstance(activity).clearTransactions();
        DatabaseHelper.getInstance(activity).clearInbox();

        Intent intent = activity.getIntent();
        intent.removeExtra("SID");
        if (intent !=null && intent.hasExtra("PUSH")) {
            intent.removeExtra("PUSH");
        }
        if(intent.hasExtra("FROM")){
            intent.removeExtra("FROM");
        }
        // Finishing and relaunching the same intent restarts the activity in its logged-out state.
        activity.finish();
        activity.startActivity(intent);

    }

    public static void restartActivity(Activity activity) {

        // The intent keeps all its extras, unlike logout, which strips the session ones first.
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }



}
