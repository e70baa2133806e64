/*
 * Shadows FirebaseAnalytics.logEvent and takes effect only where a test's Robolectric config lists
 * this shadow.
 */
package com.selrenex.kinderpret.core;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the tests see the events that the screens hand to the real Firebase Analytics, which then
 * takes them as usual. Each is kept as its name and its level_name, item_name or item_id, until a
 * test clears them (Robolectric runs no resetter of a shadow of the project's).
 */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {

    static final List<String> events = new ArrayList<>();

    @RealObject
    private FirebaseAnalytics realObject;

    @Implementation
    protected void logEvent(String name, Bundle params) {
        // The first key present wins: item_name "cat" with item_id "7" gives "select_content cat",
        // and with none of the three keys the entry ends in "null".
        events.add(name + " " + params.getString("level_name", params.getString("item_name", params.getString("item_id"))));
        reflector(Analytics.class, realObject).logEvent(name, params);
    }

    @ForType(FirebaseAnalytics.class)
    interface Analytics {
        @Direct
        void logEvent(String name, Bundle params);
    }
}
