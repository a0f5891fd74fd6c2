package com.zenverex.bar_pacific;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import backend.ReplacementBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh replacement backend on a free port, with the app's singletons
 * cleared so that nothing of an earlier test's application is left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ReplacementBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = ReplacementBackend.start(0);
        System.setProperty("backend.url", backend.baseUrl());
        ApiClient.instance = null;
        AnalyticsTracker.instance = null;
        ActivityUtils.progressDialog = null;
        java.lang.reflect.Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, while Volley's threads reach the backend. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
