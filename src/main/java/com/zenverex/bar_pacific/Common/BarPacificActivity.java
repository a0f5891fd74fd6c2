/*
 * Makes every activity that extends it start from a context that carries the saved locale and then
 * the ViewPump wrapper.
 */
package com.zenverex.bar_pacific.Common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.util.LocaleUtils;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the app's activities: each one runs in the saved language and inflates its views
 * through ViewPump, so the Calligraphy font set up in BarPacificApplication applies.
 */
public class BarPacificActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the already localized context, so the views it inflates read the
        // localized resources.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleUtils.applyLocale(newBase)));
    }
}
