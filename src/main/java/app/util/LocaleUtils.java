/*
 * Stores the app language under the "locale" preference and applies it to contexts. applyLocale
 * reads the stored value, first filling it from the device locale as "en" or "zh-hant", then maps
 * "en" to English and any other value to Traditional Chinese. changeLocale saves a new value and
 * restarts MainActivity in a fresh task. Both configuration helpers also change the JVM default
 * locale.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.zenverex.bar_pacific.MainActivity;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Compared with equals, so only these exact language and region pairs count; a locale with a
     * script or variant set doesn't match.
     */
    public static final Locale[] supportedChineseLocales = new Locale[] {
            new Locale("zh", "TW"),
            new Locale("zh", "HK"),
            new Locale("zh", "MO"),
    };

    public static void changeLocale(final Activity activity, String localeToChange) {

        MemoryUtils.collectGarbage();

        // A missing preference reads as "", so the first change always saves and restarts.
        if (!PrefsUtils.getString(activity, "locale").equals(localeToChange)) {
            PrefsUtils.putString(activity, "locale", localeToChange);

            Intent i = new Intent(activity, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed to start from the application context; CLEAR_TASK finishes the
            // existing activities so the whole stack is rebuilt.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("extra_change", true);
            activity.getApplicationContext().startActivity(i);
            // Passing 0, 0 suppresses the transition animation.
            activity.overridePendingTransition(0, 0);
        }
    }

    public static String getIso3Language(Context context) {

        int apiLevel = Build.VERSION.SDK_INT;
        Configuration config = context.getResources().getConfiguration();

        Locale mLocale;
        if (apiLevel >= Build.VERSION_CODES.N)
            mLocale = config.getLocales().get(0);
        else
            mLocale = config.locale;

        // e.g. "eng" for any English locale, which isEnglish compares against.
        return mLocale.getISO3Language();
    }

    public static String getLanguageTag(Context context) {

        int apiLevel = Build.VERSION.SDK_INT;
        Configuration config = context.getResources().getConfiguration();

        Locale mLocale;
        if (apiLevel >= Build.VERSION_CODES.N)
            mLocale = config.getLocales().get(0);
        else
            mLocale = config.locale;

        return mLocale.toString();
    }

    public static Locale getCurrentLocale(Context context) {

        int apiLevel = Build.VERSION.SDK_INT;
        Configuration config = context.getResources().getConfiguration();

        Locale mLocale;
        if (apiLevel >= Build.VERSION_CODES.N)
            mLocale = config.getLocales().get(0);
        else
            mLocale = config.locale;

        return mLocale;
    }

    public static String mapLanguage(String languageTag) {
        // Locale.toString writes the script, e.g. "zh_TW_#Hant", which maps to "zh-hant"; "zh_TW"
        // without a script, like every other tag, gives "en".
        return languageTag.contains("Hant") ? "zh-hant" : "en";
    }

    public static String toAppLanguage(Locale defaultLocale) {
        if (defaultLocale.equals(supportedChineseLocales[0]) ||
                defaultLocale.equals(supportedChineseLocales[1]) ||
                defaultLocale.equals(supportedChineseLocales[2]))
            return "zh-hant";
        else
            return "en";
    }

    public static boolean isEnglish(Context context) {
        if (getIso3Language(context).equals("eng"))
            return true;
        else
            return false;
    }

    public static Context applyLocale(Context context) {
        Context newContext = context;
        String savedLocale = PrefsUtils.getStringOrDefault(context, "locale", "");

        // An unset value, or the text "null", is first derived from the device locale and saved.
        if (AppUtils.isEmptyOrNull(savedLocale)) {
            saveDefaultLocale(context);
            savedLocale = PrefsUtils.getString(context, "locale");
        }

        // Only the language part reaches the helpers below, so Traditional Chinese is applied as
        // plain "zh". Resources are updated in place first, then a configuration context is built
        // from the same context.
        Locale toApply = "en".equals(savedLocale) ? Locale.ENGLISH : Locale.TRADITIONAL_CHINESE;
        newContext = updateResourcesLocale(context, toApply.getLanguage());
        newContext = createConfigContext(newContext, toApply.getLanguage());
        return newContext;
    }

    public static void saveDefaultLocale(Context context) {

        int apiLevel = Build.VERSION.SDK_INT;
        String mLocaleStr;

        if (apiLevel >= Build.VERSION_CODES.N)
            mLocaleStr = mapLanguage(getLanguageTag(context));
        else
            mLocaleStr = toAppLanguage(getCurrentLocale(context));

        PrefsUtils.putString(context, "locale", mLocaleStr);
    }

    public static Context createConfigContext(Context context, String localeCode) {

        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

    public static Context updateResourcesLocale(Context context, String localeCode) {

        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        // Changes the given context's own resources in place, so they keep the new locale after
        // this returns, unlike createConfigContext, which returns a new context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
}
