/*
 * Keeps one shared instance that lazily builds a Google Analytics tracker from the configured
 * tracking id, then sends event and screen-view hits through it. getInstance swaps in each
 * caller's context, but the tracker is built only once, from the context current at the first hit.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.base.AnalyticsConstants;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

    public static AnalyticsTracker instance;
    public Tracker tracker;
    public Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null)
            instance = new AnalyticsTracker(context);
        else
            instance.setContext(context);

        return instance;
    }

    /**
     * Built on the first call and reused afterwards; synchronized so concurrent first hits build a
     * single tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(AnalyticsConstants.trackingId);
        }

        return tracker;
    }

    public void sendEvent(String category, String action, String label, int value) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label).setValue(value).build());
    }

    public void sendScreenView(String screenName) {
        Tracker tracker = getTracker();
        // Set on the tracker before the hit is built so the hit carries it; the name also stays on
        // the tracker for later hits.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Log.d("sentToGA", "Screen : " + screenName);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
