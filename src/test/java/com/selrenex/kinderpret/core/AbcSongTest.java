/*
 * Tests the ABC song screen under Robolectric. Setup launches the menu, checks that it started
 * PlayMusic, and taps the song button. The tests then open AbcNzam from that intent and step the
 * paused clock through the song's schedule. They check which bubble each view shows and when, and
 * when the PlayAbcSound service starts and stops. getNextStartedService and getNextStoppedService
 * each take one entry from a queue, so the order of these calls is part of every check.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AbcSongTest {

    /**
     * The controller is kept, not just the activity, so a test can drive the menu's lifecycle, for
     * example pause and stop.
     */
    ActivityController<MainActivity> menu;
    ShadowApplication app;
    /**
     * at() counts every time from this instant, which open() records.
     */
    long opened;

    @Before
    public void openMenu() throws Exception {
        // Without this, MediaPlayer.create would return null for the app's raw sounds under
        // Robolectric.
        Host.registerSounds();
        // Frames come only as the clock runs, so the letter animations do not run it on.
        ShadowChoreographer.setPaused(true);
        menu = Host.launch();
        app = shadowOf(Host.app());
        // Taking PlayMusic off the queue here means the next started service a test reads is the
        // song screen's own.
        assertEquals(PlayMusic.class.getName(), app.getNextStartedService().getComponent().getClassName());
        menu.get().findViewById(R.id.abcSong).performClick();
    }

    private AbcNzam open() {
        // The time is read just before the screen is built, so times passed to at() are offsets
        // from the opening.
        opened = SystemClock.uptimeMillis();
        return Host.open(menu.get(), AbcNzam.class);
    }

    /**
     * Runs the clock on to this time after the screen was opened, in short steps: one long step
     * would post each next letter from its end instead of from its own time.
     */
    private void at(long millis) {
        // Each pass idles at most 10 ms and then rereads the clock, so the loop stops exactly at
        // opened + millis. For example, from 5995 to a target of 6000 the last step is 5 ms.
        for (long now = SystemClock.uptimeMillis(); now < opened + millis; now = SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, opened + millis - now)));
        }
    }

    /** The bubble has just been set on the view, with its animation. */
    private static void assertShows(AbcNzam song, int view, int bubble) {
        assertEquals(bubble, Host.shown((ImageView) song.findViewById(view)));
        // A non-null animation shows that the bubble was set together with its animation, not only
        // as a still image.
        assertNotNull(song.findViewById(view).getAnimation());
    }

    private void assertSongStopped() {
        // Each call takes one new stop from the queue, so calling it twice needs two stops.
        assertEquals(PlayAbcSound.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void songPlaysWhileTheLettersAnimateInTwoPhasesThenReplayIsOffered() {
        AbcNzam song = open();
        // Takes the song's start off the queue; later tests in this class read the queue from
        // after this entry.
        Intent started = app.getNextStartedService();
        assertEquals(PlayAbcSound.class.getName(), started.getComponent().getClassName());
        // Builds the service from the same intent and runs its start command, to check that its
        // player is playing the song resource.
        Host.assertPlays(R.raw.song, Robolectric.buildService(PlayAbcSound.class, started).create().startCommand(0, 1).get().player);
        // Leaving the menu stops its own song only.
        menu.pause().stop();
        assertEquals(PlayMusic.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // No second stop is queued, so the song service was not stopped when the menu left.
        assertNull(app.getNextStoppedService());

        at(6000 - 1);
        // One millisecond before the first step, the first view still has no drawable.
        assertNull(((ImageView) song.findViewById(R.id.imageView)).getDrawable());
        int[][] steps = {
                // {time, view, the bubble that it shows from then on}
                {6000, R.id.imageView, R.drawable.abubles},
                {6400, R.id.imageView3, R.drawable.bbubles},
                // Phase one ends on img[38]; phase two starts over at img[0] and ends on img[26].
                {21300, R.id.imageView2, R.drawable.mbubles},
                {22100, R.id.imageView5, R.drawable.abubles},
                {32000, R.id.imageView7, R.drawable.abubles},
        };
        for (int[] step : steps) {
            at(step[0] - 1);
            // The drawable is captured one millisecond before each step, so the assertNotSame
            // below shows that the change happens exactly at the step's time.
            Drawable before = ((ImageView) song.findViewById(step[1])).getDrawable();
            at(step[0]);
            assertNotSame(before, ((ImageView) song.findViewById(step[1])).getDrawable());
            assertShows(song, step[1], step[2]);
        }
        // The replay button comes seven seconds after the last step.
        ImageView replay = song.findViewById(R.id.imageView11);
        at(39400 - 1);
        assertNull(replay.getDrawable());
        // The song has not been stopped before the replay button appears.
        assertNull(app.getNextStoppedService());
        at(39400);
        assertTrue(replay.isEnabled());
        assertEquals(R.drawable.abcbutton, Host.shown(replay));
        // The song service is stopped at the same moment the replay button appears.
        assertSongStopped();
    }

    @Test
    public void replayRestartsTheSongAndTheLetters() {
        AbcNzam song = open();
        // Discards the first song's start, so the start read after the replay tap belongs to the
        // replay.
        app.getNextStartedService();
        at(39400);
        assertSongStopped();

        ImageView replay = song.findViewById(R.id.imageView11);
        replay.performClick();
        // The tap first stops the old song, then starts a new PlayAbcSound, and disables the
        // button until the new run ends.
        assertSongStopped();
        assertEquals(PlayAbcSound.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertFalse(replay.isEnabled());
        at(39400 + 4000 - 1);
        // Until 4000 ms after the replay tap, the first view still shows kbubles rather than the
        // first letter.
        assertEquals(R.drawable.kbubles, Host.shown((ImageView) song.findViewById(R.id.imageView)));
        at(39400 + 4000);
        assertShows(song, R.id.imageView, R.drawable.abubles);
        // The second run ends at 39400 + 4000 + 33400 = 76800 ms; the button is enabled again and
        // the song stopped.
        at(39400 + 4000 + 33400);
        assertTrue(replay.isEnabled());
        assertSongStopped();
    }

    @Test
    public void homeBackAndDestroyStopTheSong() {
        AbcNzam song = open();
        song.findViewById(R.id.home).performClick();
        assertTrue(song.isFinishing());
        assertSongStopped();

        // A second tap queues a new start intent for the screen, which opening() then takes.
        menu.get().findViewById(R.id.abcSong).performClick();
        ActivityController<AbcNzam> second = Host.opening(menu.get(), AbcNzam.class).setup();
        second.get().onBackPressed();
        assertTrue(second.get().isFinishing());
        // After back and the lifecycle up to destroy, a PlayAbcSound stop must be on the queue.
        second.pause().stop().destroy();
        assertSongStopped();
    }
}
