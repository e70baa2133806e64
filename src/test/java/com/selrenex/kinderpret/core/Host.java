/*
 * Helpers shared by the tests. They launch the app through its manifest launcher intent, register
 * every raw sound with ShadowMediaPlayer, and follow the intents that one screen starts to build
 * the next. They also read which drawable resource a view shows, check a player's source, and
 * collect log messages by tag. registerSounds must run before any screen creates a player, and
 * menu() does it before launching.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share with the start: the app launched as a phone launches it, its sounds made
 * playable under Robolectric, and what a screen shows and plays.
 */
final class Host {

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MediaPlayer.create answers null under Robolectric for media it has not been told of. */
    static void registerSounds() throws IllegalAccessException {
        for (Field sound : R.raw.class.getFields()) {
            // getInt(null) reads each static field of R.raw as a resource id. MediaInfo(1000, 0)
            // gives each sound a duration of 1000 ms and no preparation delay, which is why
            // LessonsTest idles 2 s to let a sound finish.
            ShadowMediaPlayer.addMediaInfo(source(sound.getInt(null)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    static DataSource source(int rawId) {
        // assertPlays compares this key with the player's recorded data source, so the URI has to
        // be built the same way for both.
        return DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + rawId);
    }

    /** The menu, started from the launcher with the app's sounds playable. */
    static MainActivity menu() throws Exception {
        registerSounds();
        return launch().get();
    }

    /** The activity that the manifest's launcher entry names, started as the launcher does. */
    static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails if the manifest's launcher entry names a class that does not exist.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);
        // setup() runs the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Opens the screen that `from` has just started, with the intent it started it with. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return opening(from, screen).setup().get();
    }

    static <T extends Activity> ActivityController<T> opening(Activity from, Class<T> screen) {
        // Takes the next started intent off the queue, so calls must follow the order of the
        // starts. If no activity was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent);
    }

    static int shown(ImageView view) {
        // Gives the id of the resource the drawable was loaded from, so tests can compare it with
        // R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void assertPlays(int rawId, MediaPlayer player) {
        assertEquals(source(rawId), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, so tests match on text alone and ignore log level and
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(MainActivity.MY_PREF, Activity.MODE_PRIVATE);
    }
}
