// Stand-in for Google Analytics for Android (play-services-analytics, not served here): no hit
// leaves the device. One instance makes the trackers; the dispatch period steers only the real
// service's batching and is taken without effect.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Takes a tracker config (res/xml, whose string ga_trackingId holds the id). */
    public Tracker newTracker(int configResId) {
        Resources resources = context.getResources();
        try (XmlResourceParser parser = resources.getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only ga_trackingId is read; the library also applies other keys of the config,
                // such as ga_autoActivityTracking.
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    return newTracker(parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable tracker config", e);
        }
        throw new IllegalArgumentException("No ga_trackingId in tracker config");
    }

    public void reportActivityStart(Activity activity) {
        // Only logs; the library passes the start to trackers that have auto activity tracking on.
        Log.i("GoogleAnalytics", "activity start: " + activity.getClass().getSimpleName());
    }
}
