/*
 * Draws the letters A to Z in 26 equal vertical cells and reports the letter under the finger.
 * Down and move events map the touch height to a cell index, clamp it to the bar, and pass the
 * letter to the listener set through setOnLetterChangedListener.
 */
package com.lannelio.ly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排 A-Z 字母条，按下或滑过某个字母时回调 onLetterChanged
 */
public class SideLetterBar extends View {
    private static final int COUNT = 26;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height, and the text is 70% of that share.
        float cell = getHeight() / (float) COUNT;
        paint.setTextSize(cell * 0.7f);
        for (int i = 0; i < COUNT; i++) {
            // The baseline sits at 0.75 of each cell, e.g. with a height of 520 each cell is 20
            // and the baseline of A is at y = 15.
            canvas.drawText(letter(i), getWidth() / 2f, cell * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && onLetterChangedListener != null) {
            // e.g. y = 130 on a 520-high bar gives 130 * 26 / 520 = 6.5, cut to 6, which is G. The
            // clamp turns drags above or below the bar into A or Z.
            int index = (int) (event.getY() * COUNT / getHeight());
            onLetterChangedListener.onLetterChanged(letter(Math.max(0, Math.min(COUNT - 1, index))));
        }
        // Returning true claims the whole gesture, so move events keep arriving even when no
        // listener is set.
        return true;
    }

    private static String letter(int index) {
        // Index 0 gives "A" and 25 gives "Z".
        return String.valueOf((char) ('A' + index));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
