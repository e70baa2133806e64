/*
 * Runs a paging screen for letters or numbers. onCreate picks one pair of parallel arrays, and
 * show() pairs the picture and the sound at count. The forward and back buttons move count and
 * call show() again. playSound and stopSound keep at most one MediaPlayer in mp: each new sound
 * releases the old one, and leaving the screen releases the last.
 */
package com.selrenex.kinderpret.core;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Writing screen. It shows a letter a..z, or with the extra type "number" a number 1..10, plays
 * its sound, and the child writes over it on the board. count indexes imgArr and soundsrc and
 * wraps at both ends; each step wipes the board.
 */
public class abc_game extends AppCompatActivity {

    /**
     * letters and letterSounds are parallel: index i holds both a picture and its sound, so the
     * two arrays must keep the same length and order.
     */
    int[] letters = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
            R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m,
            R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t,
            R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y, R.drawable.z};
    int[] letterSounds = {R.raw.abc1, R.raw.abc2, R.raw.abc3, R.raw.abc4, R.raw.abc5, R.raw.abc6, R.raw.abc7,
            R.raw.abc8, R.raw.abc9, R.raw.abc10, R.raw.abc11, R.raw.abc12, R.raw.abc13, R.raw.abc14, R.raw.abc15,
            R.raw.abc16, R.raw.abc17, R.raw.abc18, R.raw.abc19, R.raw.abc20, R.raw.abc21, R.raw.abc22,
            R.raw.abc23, R.raw.abc24, R.raw.abc25, R.raw.abc26};
    /**
     * numbers and numberSounds must also keep the same length, or count would index past the end
     * of the shorter one.
     */
    int[] numbers = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.forth, R.drawable.fifth,
            R.drawable.sixth, R.drawable.sevenfg, R.drawable.eight, R.drawable.nine, R.drawable.ten};
    int[] numberSounds = {R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five, R.raw.six,
            R.raw.seven, R.raw.eight, R.raw.nine, R.raw.ten};

    int[] imgArr, soundsrc;
    int count = 0;
    ImageView iView;
    WritingBoard board;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The literal is on the left, so a missing extra, which returns null, still gives false
        // and selects the letters.
        boolean numeric = "number".equals(getIntent().getStringExtra("type"));
        imgArr = numeric ? numbers : letters;
        soundsrc = numeric ? numberSounds : letterSounds;

        // This must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_abc_game);
        iView = findViewById(R.id.imageView3);
        board = findViewById(R.id.writingBoard);
        show();
    }

    void show() {
        // The board is wiped before the new picture appears, so tracing from the last entry does
        // not stay over the next one.
        board.clear();
        iView.setImageResource(imgArr[count]);
        playSound(soundsrc[count]);
    }

    public void forwardd(View view) {
        // With the 10 numbers, count 9 becomes (9 + 1) % 10 = 0, so the screen wraps back to the
        // first entry.
        count = (count + 1) % imgArr.length;
        show();
    }

    public void backwardd(View view) {
        // Adding the length first keeps the value non-negative, because Java's % keeps the sign of
        // the left operand. For example, with 26 letters, count 0 gives (0 + 26 - 1) % 26 = 25,
        // which is z.
        count = (count + imgArr.length - 1) % imgArr.length;
        show();
    }

    public void home(View view) {
        finish();
        stopSound();
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity; the sound is then stopped so it does not play on
        // after the screen closes.
        super.onBackPressed();
        stopSound();
    }

    public void playSound(int soundID) {
        // Releases the previous player first, so a quick tap never leaves two sounds playing or a
        // player that is never released.
        stopSound();
        mp = MediaPlayer.create(this, soundID);
        // create returns null when the resource cannot be played.
        if (mp != null) mp.start();
    }

    public void stopSound() {
        if (mp == null) return;
        mp.stop();
        mp.release();
        // Clearing mp makes a second call, for example home and then back, return early instead of
        // stopping a released player.
        mp = null;
    }
}
