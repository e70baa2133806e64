/*
 * Drives the launcher screen under Robolectric. One test checks that the nine menu buttons are
 * visible, builds the PlayMusic service from the intent the menu started, and follows its player
 * through the menu's stop and the service's destroy. The other clicks the seven lesson buttons in
 * turn and checks that each opens its lesson.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void sounds() throws Exception {
        Host.registerSounds();
    }

    @Test
    public void launcherShowsTheMenuAndPlaysItsSongUntilTheMenuIsLeft() throws Exception {
        ActivityController<MainActivity> menu = Host.launch();
        for (int button : new int[]{R.id.alphabet, R.id.numeric, R.id.weeks, R.id.shapes, R.id.colors,
                R.id.animals, R.id.abcSong, R.id.removeAds, R.id.restore}) {
            assertEquals(View.VISIBLE, menu.get().findViewById(button).getVisibility());
        }

        // Robolectric runs no started service and only records its intent, so the test takes that
        // intent and builds PlayMusic by hand.
        Intent song = shadowOf(Host.app()).getNextStartedService();
        assertEquals(PlayMusic.class.getName(), song.getComponent().getClassName());
        ServiceController<PlayMusic> service = Robolectric.buildService(PlayMusic.class, song).create().startCommand(0, 1);
        Host.assertPlays(R.raw.song, service.get().player);

        menu.pause().stop();
        assertEquals(PlayMusic.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded, so destroy is called here to run onDestroy; after it, player
        // must be null.
        service.destroy();
        assertNull(service.get().player);
    }

    @Test
    public void eachMenuButtonClicksAndOpensItsLesson() throws Exception {
        MainActivity menu = Host.launch().get();
        // The two arrays are parallel: button i must open lesson i, so both must keep the same
        // order and length.
        int[] buttons = {R.id.alphabet, R.id.numeric, R.id.weeks, R.id.shapes, R.id.colors, R.id.animals, R.id.abcSong};
        Class<?>[] lessons = {ImageShow.class, Numeric.class, Days.class, Shapes.class, ColorsShow.class, Animals.class, AbcNzam.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Host.assertPlays(R.raw.multimedia_button_click, menu.mp);
            Activity lesson = Host.open(menu, lessons[i].asSubclass(Activity.class));
            assertFalse(lesson.isFinishing());
        }
    }
}
