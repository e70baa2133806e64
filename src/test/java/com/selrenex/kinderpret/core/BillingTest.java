/*
 * Tests the remove-ads purchase using the static bought flag of IapConnector. A paid purchase or
 * restore must set MainActivity.REMOVE_ADS in the app's preferences, hide the removeAds button,
 * and log a Firebase purchase event. Lessons opened afterwards must log no ads. An unpaid click
 * must change nothing except logging the checkout event.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.limerse.iap.IapConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    static final String REMOVE_ALL_ADS = "com.selrenex.kinderpret.remove.all.ads";

    @Before
    public void clearEvents() {
        ShadowFirebaseAnalytics.events.clear();
    }

    @After
    public void unbuy() {
        // The bought flag is set through a static call, so it is reset here to keep a later test
        // from starting as a buyer.
        IapConnector.setBoughtForTest(REMOVE_ALL_ADS, false);
    }

    private static boolean adsRemoved() {
        // The default is false, so a preference that was never written counts as ads still shown.
        return Host.prefs().getBoolean(MainActivity.REMOVE_ADS, false);
    }

    @Test
    public void anUnpaidPurchaseOrRestoreChangesNothing() throws Exception {
        MainActivity menu = Host.menu();
        menu.findViewById(R.id.removeAds).performClick();
        menu.findViewById(R.id.restore).performClick();

        assertFalse(adsRemoved());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.removeAds).getVisibility());
        // Two clicks give two checkout events and no purchase event, so neither the purchase nor
        // the restore was treated as paid.
        assertEquals(Arrays.asList("begin_checkout removeAdsClick", "begin_checkout removeAdsClick"),
                ShadowFirebaseAnalytics.events);
    }

    @Test
    public void aPaidPurchaseRemovesAdsFromTheMenuAndFromLessonsOpenedAfterIt() throws Exception {
        MainActivity menu = Host.menu();
        IapConnector.setBoughtForTest(REMOVE_ALL_ADS, true);
        menu.findViewById(R.id.removeAds).performClick();

        assertTrue(adsRemoved());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.removeAds).getVisibility());
        // The purchase event comes before the checkout event in the list.
        assertEquals(Arrays.asList("purchase Remove Ads", "begin_checkout removeAdsClick"), ShadowFirebaseAnalytics.events);

        // Clearing the log keeps the menu's own ad messages out of the check on the lesson.
        ShadowLog.clear();
        menu.findViewById(R.id.numeric).performClick();
        Numeric numbers = Host.open(menu, Numeric.class);
        // Four forward steps reach index 4, where an unpaid lesson would show its interstitial.
        for (int i = 0; i < 4; i++) {
            numbers.findViewById(R.id.forwardd).performClick();
        }
        assertTrue(Host.logs("Ads").isEmpty());
    }

    @Test
    public void aMenuOpenedAfterThePurchaseRestoresIt() throws Exception {
        // The item is bought before the menu launches, so the restore done at startup finds it and
        // logs "Restored Ads" instead of a checkout.
        IapConnector.setBoughtForTest(REMOVE_ALL_ADS, true);
        MainActivity menu = Host.menu();

        assertTrue(adsRemoved());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.removeAds).getVisibility());
        assertEquals(Arrays.asList("purchase Restored Ads"), ShadowFirebaseAnalytics.events);
    }

    @Test
    public void aMenuOpenedWithAdsRemovedHidesTheButton() throws Exception {
        // The preference is set before launch, so the button is hidden from the start with no
        // purchase involved.
        Host.prefs().edit().putBoolean(MainActivity.REMOVE_ADS, true).commit();
        MainActivity menu = Host.menu();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.removeAds).getVisibility());
    }
}
