/*
 * Tests the ad behaviour through the messages logged under the tag "Ads". Every picture lesson
 * must log initialisation, a banner and an interstitial load when it opens. It must show the
 * interstitial when paging reaches an index that is a multiple of 4, and load a fresh interstitial
 * after one has been shown. The song screen shows its interstitial on home or back, and once it
 * has been shown, back shows nothing. With the remove-ads preference set, no screen logs any ad
 * message at all.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Each picture lesson: its menu button, its screen, its step buttons and how many entries it has. */
    static final Object[][] LESSONS = {
            {R.id.alphabet, ImageShow.class, R.id.forward, R.id.backward, 26},
            {R.id.numeric, Numeric.class, R.id.forwardd, R.id.backwardd, 10},
            {R.id.weeks, Days.class, R.id.forwardd, R.id.backwardd, 7},
            {R.id.shapes, Shapes.class, R.id.forwardd, R.id.backwardd, 10},
            {R.id.colors, ColorsShow.class, R.id.forwardd, R.id.backwardd, 11},
            {R.id.animals, Animals.class, R.id.forwardd, R.id.backwardd, 18},
    };

    MainActivity menu;

    @Before
    public void openMenu() throws Exception {
        menu = Host.menu();
    }

    private Activity open(int button, Class<?> screen) {
        // Clearing the log first means each count covers only the screen opened here.
        ShadowLog.clear();
        menu.findViewById(button).performClick();
        return Host.open(menu, screen.asSubclass(Activity.class));
    }

    private static void step(Activity screen, int button, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(button).performClick();
        }
    }

    private static void assertAds(int loaded, int shown) {
        // The whole message must match exactly, so a different ad unit string would not be
        // counted.
        assertEquals(loaded, Collections.frequency(Host.logs("Ads"), "interstitial loaded: interstitial-placeholder"));
        assertEquals(shown, Collections.frequency(Host.logs("Ads"), "interstitial shown: interstitial-placeholder"));
    }

    @Test
    public void lessonsLoadAdsAndShowAnInterstitialOnEveryFourthIndex() {
        for (Object[] lesson : LESSONS) {
            Activity screen = open((int) lesson[0], (Class<?>) lesson[1]);
            int forward = (int) lesson[2];
            int backward = (int) lesson[3];
            assertEquals(Arrays.asList("initialized, child-directed tag 1", "banner loaded",
                    "interstitial loaded: interstitial-placeholder"), Host.logs("Ads"));

            // Three forward steps reach index 3, where nothing is shown; one more reaches index 4,
            // where the loaded ad is shown.
            step(screen, forward, 3);
            assertAds(1, 0);
            step(screen, forward, 1);
            assertAds(1, 1);
            // Back on index 0 the shown ad is gone, so a new one loads with a new banner.
            step(screen, backward, 4);
            assertAds(2, 1);
            assertEquals(2, Collections.frequency(Host.logs("Ads"), "banner loaded"));
            // Backward from 0 wraps to the last index, then on to the next multiple of 4.
            step(screen, backward, 1 + ((int) lesson[4] - 1) % 4);
            assertAds(2, 2);
        }
    }

    @Test
    public void abcSongShowsItsLoadedInterstitialOnHomeAndBack() {
        AbcNzam song = (AbcNzam) open(R.id.abcSong, AbcNzam.class);
        assertEquals(Arrays.asList("initialized, child-directed tag 1", "banner loaded",
                "interstitial loaded: interstitial-placeholder"), Host.logs("Ads"));
        song.findViewById(R.id.home).performClick();
        assertAds(1, 1);

        // open() cleared the log, so the counts start again: one load when the screen opens and
        // one show on the first back.
        song = (AbcNzam) open(R.id.abcSong, AbcNzam.class);
        song.onBackPressed();
        assertAds(1, 1);
        // The shown ad is gone, so a second back shows nothing.
        song.onBackPressed();
        assertAds(1, 1);
    }

    @Test
    public void withAdsRemovedNoScreenInitialisesLoadsOrShowsAds() {
        // commit writes the value synchronously, so it is set before any screen reads it.
        Host.prefs().edit().putBoolean(MainActivity.REMOVE_ADS, true).commit();
        for (Object[] lesson : LESSONS) {
            Activity screen = open((int) lesson[0], (Class<?>) lesson[1]);
            step(screen, (int) lesson[2], 4);
            // The log must be empty, so the screen did not even initialise the ad library, let
            // alone load or show ads.
            assertTrue(Host.logs("Ads").isEmpty());
        }
        open(R.id.abcSong, AbcNzam.class).findViewById(R.id.home).performClick();
        assertTrue(Host.logs("Ads").isEmpty());
    }
}
