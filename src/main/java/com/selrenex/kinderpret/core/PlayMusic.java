/*
 * A started service that plays the song resource once in the background and frees the player when
 * destroyed. MainActivity starts it, and stopService from MainActivity.onStop or from
 * Numeric.onCreate ends it. Binding is not supported.
 */
package com.selrenex.kinderpret.core;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class PlayMusic extends Service {

    MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();

        player= MediaPlayer.create(this, R.raw.song);
        // With looping off, the song plays through once and then stays silent until the service
        // starts again.
        player.setLooping(false);
       }


    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        // The default onStartCommand calls onStart, so playback begins here on each start request.
        if(player != null)
            player.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null){
        player.stop();
        player.release();
        // Nulling the player stops onStart from using the released player.
        player = null;}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bindService call gets this exception, so the service can only be started and
        // stopped.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
