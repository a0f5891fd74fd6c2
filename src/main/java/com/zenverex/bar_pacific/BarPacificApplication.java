/*
 * Configures process-wide services when the application starts. It turns on Crashlytics crash
 * collection, installs a ViewPump inflation interceptor that gives inflated text views a bundled
 * default font unless the fontPath attribute names another, and publishes the application context
 * in a static field for code that has no Context of its own.
 */
package com.zenverex.bar_pacific;

import android.app.Application;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.github.inflationx.viewpump.ViewPump;

import hk.com.barpacific.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class BarPacificApplication extends Application {
    /**
     * Stays null until onCreate has run, so anything reading it earlier in process start-up gets
     * null.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return BarPacificApplication.appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        ViewPump.Builder builder = ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/lucida_grande_regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()));


        ViewPump.init(builder.build());

        appContext = getApplicationContext();
    }
}
