/*
 * Checks the alphabet and number writing screens under native graphics. Each test walks from the
 * menu to a lesson and through assertWriting, which reads a pixel back from the drawn board to see
 * ink. Each test then leaves the screen by home or back and expects it to finish.
 */
package com.selrenex.kinderpret.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// Native graphics, so that the board really draws its strokes.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WritingTest {

    MainActivity menu;

    @Before
    public void openMenu() throws Exception {
        menu = Host.menu();
    }

    /** Whether the board, drawn as the screen draws it, is marked halfway along the drag. */
    private static boolean marked(WritingBoard board) {
        // Needs a laid-out board: a zero width or height makes createBitmap throw, and the board
        // must be at least 61 by 66 pixels for the pixel read below.
        Bitmap screen = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(screen));
        // (60, 65) is the drag's midpoint, since (40 + 80) / 2 = 60 and (40 + 90) / 2 = 65; any
        // alpha above zero counts as ink.
        return Color.alpha(screen.getPixel(60, 65)) != 0;
    }

    private static void drag(WritingBoard board) {
        // obtain takes (downTime, eventTime, action, x, y, metaState): a down at (40, 40), a move
        // 10 ms later to (80, 90), and an up there at 20 ms.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 90, 0));
    }

    private static void assertShows(abc_game game, int[] entry) {
        assertEquals(entry[0], Host.shown((ImageView) game.findViewById(R.id.imageView3)));
        Host.assertPlays(entry[1], game.mp);
    }

    /**
     * Opens the writing screen from the lesson's writing button and checks it: its first entry
     * {picture, sound} is shown, a drag marks the board, previous wraps to its last entry on a
     * clean board, and next twice wraps round to its second.
     */
    private static abc_game assertWriting(Activity lesson, Class<? extends abc_game> screen, String type,
                                          int[] first, int[] last, int[] second) {
        lesson.findViewById(R.id.numeric).performClick();
        ActivityController<? extends abc_game> opening = Host.opening(lesson, screen);
        assertEquals(type, opening.getIntent().getStringExtra("type"));
        // The intent is read before setup, while the activity is not yet created; setup then runs
        // its create, start, postCreate, resume and visible steps.
        abc_game game = opening.setup().get();
        assertShows(game, first);

        drag(game.board);
        assertTrue(marked(game.board));
        game.findViewById(R.id.backwardd).performClick();
        assertShows(game, last);
        assertFalse(marked(game.board));
        // From the last entry, the first press wraps to entry one and the second lands on entry
        // two.
        game.findViewById(R.id.forwardd).performClick();
        game.findViewById(R.id.forwardd).performClick();
        assertShows(game, second);
        return game;
    }

    @Test
    public void alphabetWritingTracesTheLetterAndStepsThroughTheAlphabet() {
        menu.findViewById(R.id.alphabet).performClick();
        abc_game game = assertWriting(Host.open(menu, ImageShow.class), abc_game.class, "alphabet",
                new int[]{R.drawable.a, R.raw.abc1}, new int[]{R.drawable.z, R.raw.abc26}, new int[]{R.drawable.b, R.raw.abc2});
        game.findViewById(R.id.home).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void numberWritingTracesTheNumberAndStepsThroughOneToTen() {
        menu.findViewById(R.id.numeric).performClick();
        abc_game game = assertWriting(Host.open(menu, Numeric.class), writing_numbers_for_preschool.class, "number",
                new int[]{R.drawable.one, R.raw.one}, new int[]{R.drawable.ten, R.raw.ten}, new int[]{R.drawable.two, R.raw.two});
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
