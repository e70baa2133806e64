/*
 * Tests analytics for every screen. The Google Analytics tag must end with the screen's screenview
 * line, and the Firebase shadow must record "level_start" with the lesson's name when the lesson
 * opens and "level_end" when home is tapped. ShadowFirebaseAnalytics.events is a static list, so
 * it is cleared before each test.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void clearEvents() {
        ShadowFirebaseAnalytics.events.clear();
    }

    private static String last(List<String> list) {
        // An empty list would throw here, so a screen that logs nothing fails the test with an
        // exception rather than an assertion.
        return list.get(list.size() - 1);
    }

    @Test
    public void everyScreenSendsItsScreenViewAndEachLessonLogsItsStartAndEnd() throws Exception {
        MainActivity menu = Host.menu();
        // The menu logs exactly these two lines, in this order, on launch.
        assertEquals(Arrays.asList("activity start: MainActivity", "UA-00000000-0 screenview: MainActivity"), Host.logs("GoogleAnalytics"));

        // Each row holds the menu button, the screen class, the expected last Google Analytics
        // line, and the name used in the level events.
        Object[][] lessons = {
                {R.id.alphabet, ImageShow.class, "UA-00000000-0 screenview: ImageShow", "alphabet"},
                {R.id.numeric, Numeric.class, "UA-00000000-0 screenview: Numeric", "numeric"},
                {R.id.weeks, Days.class, "UA-00000000-0 screenview: Days", "weeks"},
                {R.id.shapes, Shapes.class, "UA-00000000-0 screenview: Shapes", "shapes"},
                {R.id.colors, ColorsShow.class, "UA-00000000-0 screenview: ColorsShow", "colors"},
                {R.id.animals, Animals.class, "UA-00000000-0 screenview: Animals", "animals"},
                {R.id.abcSong, AbcNzam.class, "UA-XXXXXXXX-X screenview: AbcNzam", "abcSong"},
        };
        for (Object[] lesson : lessons) {
            menu.findViewById((int) lesson[0]).performClick();
            Activity screen = Host.open(menu, ((Class<?>) lesson[1]).asSubclass(Activity.class));
            assertEquals(lesson[2], last(Host.logs("GoogleAnalytics")));
            assertEquals("level_start " + lesson[3], last(ShadowFirebaseAnalytics.events));
            // Home closes the lesson, and closing it must log the matching "level_end".
            screen.findViewById(R.id.home).performClick();
            assertEquals("level_end " + lesson[3], last(ShadowFirebaseAnalytics.events));
        }
    }
}
