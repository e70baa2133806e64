// Stand-in for Google Analytics for Android (play-services-analytics, not served here): a sent
// hit is logged with its tracking id and screen name. The collection switches steer only the
// real service and are taken without effect.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // The library queues the hit for dispatch to its servers instead of logging it.
        Log.i("GoogleAnalytics", trackingId + " " + hit.get("&t") + ": " + screenName);
    }
}
