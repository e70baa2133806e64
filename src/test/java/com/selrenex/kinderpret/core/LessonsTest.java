/*
 * Tests each picture lesson, opened from a fresh menu as a child would open it. assertSteps checks
 * the entry a lesson opens on, the wrap to the last entry, and the wrap forward to the second.
 * assertEntry checks the picture, the word and the sound of one entry. assertTapReplays checks
 * that a tap releases the old player and plays the sound again. The player is read through a
 * Supplier on each call, because the screen replaces its mp field whenever it plays a sound.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /** Opens the lesson from the menu, as a child does. */
    private static <T extends Activity> T lesson(int button, Class<T> screen) throws Exception {
        // Each lesson gets a new menu with its sounds registered, so no player or log is carried
        // over from another test.
        MainActivity menu = Host.menu();
        menu.findViewById(button).performClick();
        return Host.open(menu, screen);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** One entry of a lesson: {picture, word or 0, sound or 0}, the picture in pictureView. */
    private static void assertEntry(Activity screen, int pictureView, Supplier<MediaPlayer> player, int[] entry) {
        assertEquals(entry[0], Host.shown((ImageView) screen.findViewById(pictureView)));
        // A 0 means the entry has no word to check; the same holds for the sound below.
        if (entry[1] != 0) {
            assertEquals(entry[1], Host.shown((ImageView) screen.findViewById(R.id.imageView4)));
        }
        if (entry[2] != 0) {
            Host.assertPlays(entry[2], player.get());
        }
    }

    /**
     * The lesson opens on its first entry; backward wraps to its last; forward twice wraps round to
     * its second, each entry whole.
     */
    private static void assertSteps(Activity screen, int pictureView, int forward, int backward,
                                    Supplier<MediaPlayer> player, int[] first, int[] last, int[] second) {
        // The three steps visit index 0, then the last index after one backward wrap, then 0 and 1
        // after two forward steps; the second entry checked is index 1.
        assertEntry(screen, pictureView, player, first);
        click(screen, backward);
        assertEntry(screen, pictureView, player, last);
        click(screen, forward);
        click(screen, forward);
        assertEntry(screen, pictureView, player, second);
    }

    /** The sound before the tap has played to its end; the tap releases it and plays anew. */
    private static void assertTapReplays(Activity screen, int view, Supplier<MediaPlayer> player, int sound) {
        // Two seconds is longer than the 1000 ms duration that Host registers, so the earlier
        // sound has finished before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPlayer before = player.get();
        click(screen, view);
        // END is the state of a released player, so the tap released the finished player rather
        // than reusing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertNotSame(before, player.get());
        Host.assertPlays(sound, player.get());
    }

    @Test
    public void alphabetKeepsPictureLetterAndSoundTogetherAndWraps() throws Exception {
        ImageShow alphabet = lesson(R.id.alphabet, ImageShow.class);
        // Each alphabet entry has a picture, a letter and a sound. After the steps the screen is
        // on index 1, so both taps below replay abc2.
        assertSteps(alphabet, R.id.imageView3, R.id.forward, R.id.backward, () -> alphabet.mp,
                new int[]{R.drawable.b1, R.drawable.a, R.raw.abc1},
                new int[]{R.drawable.b26, R.drawable.z, R.raw.abc26},
                new int[]{R.drawable.b2, R.drawable.b, R.raw.abc2});
        assertTapReplays(alphabet, R.id.imageView3, () -> alphabet.mp, R.raw.abc2);
        assertTapReplays(alphabet, R.id.imageView4, () -> alphabet.mp, R.raw.abc2);

        click(alphabet, R.id.home);
        assertTrue(alphabet.isFinishing());
        // Home must release the player and leave mp null.
        assertNull(alphabet.mp);
    }

    @Test
    public void aSoundStillPlayingIsReleasedBeforeTheNext() throws Exception {
        ImageShow alphabet = lesson(R.id.alphabet, ImageShow.class);
        MediaPlayer first = alphabet.mp;
        // No time passes before the tap, so the first sound is still playing when it gets
        // released.
        click(alphabet, R.id.imageView3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void numbersShowAndSayTheSameNumberAndWrap() throws Exception {
        Numeric numbers = lesson(R.id.numeric, Numeric.class);
        assertSteps(numbers, R.id.imageView5, R.id.forwardd, R.id.backwardd, () -> numbers.mp,
                new int[]{R.drawable.one, 0, R.raw.one},
                new int[]{R.drawable.ten, 0, R.raw.ten},
                new int[]{R.drawable.two, 0, R.raw.two});
        assertTapReplays(numbers, R.id.imageView5, () -> numbers.mp, R.raw.two);

        // Back releases the player just as home does.
        numbers.onBackPressed();
        assertTrue(numbers.isFinishing());
        assertNull(numbers.mp);
    }

    @Test
    public void daysWrapAndATapSaysThereIsNoSound() throws Exception {
        Days days = lesson(R.id.weeks, Days.class);
        assertSteps(days, R.id.imageView5, R.id.forwardd, R.id.backwardd, () -> days.mp,
                new int[]{R.drawable.sunday, 0, 0},
                new int[]{R.drawable.sat, 0, 0},
                new int[]{R.drawable.monday, 0, 0});
        // Tapping forward on the days screen also moves to the next day; only its click sound is
        // checked here.
        assertTapReplays(days, R.id.forwardd, () -> days.mp, R.raw.multimedia_button_click);
        click(days, R.id.imageView5);
        assertEquals("No sound for this screen at the moment!", ShadowToast.getTextOfLatestToast());
        click(days, R.id.home);
        assertTrue(days.isFinishing());
    }

    @Test
    public void shapesKeepPictureWordAndSoundTogetherAndWrap() throws Exception {
        Shapes shapes = lesson(R.id.shapes, Shapes.class);
        // This tap runs before any step, so it replays the first shape's sound, diamant.
        assertTapReplays(shapes, R.id.imageView4, () -> shapes.mp, R.raw.diamant);
        assertSteps(shapes, R.id.imageView3, R.id.forwardd, R.id.backwardd, () -> shapes.mp,
                new int[]{R.drawable.diamant, R.drawable.diamant_text, R.raw.diamant},
                new int[]{R.drawable.vlieer, R.drawable.vlieer_text, R.raw.vlieer},
                new int[]{R.drawable.driehoek, R.drawable.driehoek_text, R.raw.driehoek});
        shapes.onBackPressed();
        assertTrue(shapes.isFinishing());
    }

    @Test
    public void coloursWrapAndHomeOpensTheMenuAgain() throws Exception {
        ColorsShow colours = lesson(R.id.colors, ColorsShow.class);
        int[] blue = {R.drawable.blou, R.drawable.blou_text, R.raw.blou};
        int[] white = {R.drawable.wit, R.drawable.wit_text, R.raw.wit};
        int[] brown = {R.drawable.bruin, R.drawable.bruin_text, R.raw.bruin};
        assertSteps(colours, R.id.imageView3, R.id.forwardd, R.id.backwardd, () -> colours.mp, blue, white, brown);
        assertTapReplays(colours, R.id.imageView3, () -> colours.mp, R.raw.bruin);

        click(colours, R.id.home);
        assertTrue(colours.isFinishing());
        // Home must start the menu again, and the new menu must not be finishing.
        assertFalse(Host.open(colours, MainActivity.class).isFinishing());
    }

    @Test
    public void animalsSayTheNameThenMakeTheirSoundASecondLater() throws Exception {
        MainActivity menu = Host.menu();
        click(menu, R.id.animals);
        ActivityController<Animals> screen = Host.opening(menu, Animals.class).setup();
        Animals animals = screen.get();
        // When the screen opens, it says the animal's name first.
        Host.assertPlays(R.raw.anilma_bear, animals.mp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The idle above passed the one-second delay, so the first entry's expected sound is the
        // animal sound, bear. The wrapped entries are checked at once, so for those the expected
        // sound is the name.
        assertSteps(animals, R.id.imageView5, R.id.forwardd, R.id.backwardd, () -> animals.mp,
                new int[]{R.drawable.bear, 0, R.raw.bear},
                new int[]{R.drawable.zebra, 0, R.raw.anilma_zebra},
                new int[]{R.drawable.camel, 0, R.raw.anilma_camel});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the step to the camel, the name gives way to the camel's own sound.
        Host.assertPlays(R.raw.camel, animals.mp);

        // A tap starts again from the name and, one second later, the animal sound.
        assertTapReplays(animals, R.id.imageView5, () -> animals.mp, R.raw.anilma_camel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.assertPlays(R.raw.camel, animals.mp);

        // Left within the second after a step, the screen makes no sound once it is gone.
        click(animals, R.id.forwardd);
        click(animals, R.id.home);
        assertTrue(animals.isFinishing());
        // The activity is destroyed, and idling past the one-second delay below must leave mp
        // null, so no delayed sound creates a player after the screen is gone.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(animals.mp);
    }
}
