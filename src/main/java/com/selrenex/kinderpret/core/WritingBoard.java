/*
 * A transparent drawing view that keeps every finger stroke in one Path and repaints it with a
 * thick, round-ended dark grey pen. The strokes stay until clear() resets the path. Each touch
 * event changes the path and then asks for a redraw, so onDraw always paints the whole drawing
 * made so far.
 */
package com.selrenex.kinderpret.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent board laid over the shown letter or number. A finger drawing on it leaves a stroke
 * along its way until clear() wipes the board.
 */
public class WritingBoard extends View {

    /**
     * Holds every stroke since the last clear(), so onDraw can repaint the full drawing each time.
     */
    Path path = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WritingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        // Width in pixels; the round cap and join make each stroke look like a solid line.
        paint.setStrokeWidth(24);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // moveTo starts a new subpath, so a new touch is never joined by a line to the end of
            // the previous stroke.
            path.moveTo(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
        }
        // Other actions such as up or cancel leave the path unchanged, but the view still redraws.
        invalidate();
        // Returning true keeps the gesture on this view, so the move events after the down event
        // still arrive here.
        return true;
    }

    public void clear() {
        path.reset();
        invalidate();
    }
}
