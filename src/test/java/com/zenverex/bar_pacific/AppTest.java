/*
 * Each test runs against a ReplacementBackend of its own. Before each test the base class starts
 * the backend, points the backend.url system property at it and nulls the app's static instances.
 * After each test it drains the main looper, cancels and stops the Volley queue and stops the
 * backend. Subclasses drive the app through the helpers: login and sync call ApiClient and block
 * in waitFor, which runs the main looper until the callback's reply has landed. startMain needs
 * content synced first, so it calls sync before building MainActivity.
 */
package com.zenverex.bar_pacific;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.PrefsUtils;
import backend.ReplacementBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh replacement backend on a free port, with the app's singletons
 * cleared so that nothing of an earlier test's application is left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced in every startBackend call; tests use it to seed, change or inspect the server's
     * data.
     */
    protected ReplacementBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend choose a port, so backend.url can only be set after start
        // returns baseUrl with the real port in it.
        backend = ReplacementBackend.start(0);
        System.setProperty("backend.url", backend.baseUrl());
        // Nulling the cached instances makes the next access build new ones, rather than reuse
        // objects made against the previous test's backend.
        ApiClient.instance = null;
        AnalyticsTracker.instance = null;
        ActivityUtils.progressDialog = null;
        // The DatabaseHelper field is reached by reflection, so renaming it makes every test fail
        // in setup with NoSuchFieldException.
        java.lang.reflect.Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // A phone's window starts in touch mode, where a list selects no row by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Idles first, so that ButterKnife's click debouncer (static) enables clicks again before the next test. */
    @After
    public void stopBackend() {
        // Idling first lets posted callbacks run while the backend still answers; only then is the
        // queue shut.
        idle();
        // A reply still on its way must not reach the next test's database.
        if (ApiClient.instance != null) {
            // The always-true predicate cancels every pending request; stop then halts the queue's
            // dispatcher threads.
            ApiClient.instance.mRequestQueue.cancelAll(request -> true);
            ApiClient.instance.mRequestQueue.stop();
        }
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, while Volley's threads reach the backend. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second real-time deadline. The condition is checked before any idling, so one
        // already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // The sleep gives background threads real time to finish, since idle only runs what is
            // already posted to the looper.
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        // idleFor moves the looper's fake clock on and runs the delayed messages that fall due,
        // e.g. idle(300) lets a postDelayed of 300 ms fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs the seeded member in and keeps the session as the login screen does. */
    protected static void login() throws Exception {
        // A one-element array lets the lambda hand back its reply, since captured locals must be
        // effectively final.
        JSONObject[] reply = {null};
        ApiClient.getInstance(context()).login("91234567", "password1", (type, status, response) -> reply[0] = response);
        waitFor(() -> reply[0] != null);
        JSONObject user = reply[0].getJSONObject("mobile_user");
        // A reply without a mobile_user object makes getJSONObject throw a JSONException, which
        // fails the calling test.
        PrefsUtils.putString(context(), "user_token", user.getString("token"));
        PrefsUtils.putString(context(), "UID", user.getString("user_id"));
        PrefsUtils.putBoolean(context(), "IS_LOGIN", true);
    }

    /** Syncs all content as the splash does. */
    protected static void sync() throws Exception {
        boolean[] synced = {false};
        // The flag is set whatever type or status the callback reports, so sync also returns after
        // a failed fetch.
        ApiClient.getInstance(context()).fetchAllData((type, status, response) -> synced[0] = true);
        waitFor(() -> synced[0]);
    }

    /** Syncs, then starts the main screen. */
    protected static MainActivity startMain(Intent intent) throws Exception {
        sync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 300 ms of looper time lets work posted during setup run before the caller inspects the
        // screen.
        idle(300);
        return main;
    }
}
