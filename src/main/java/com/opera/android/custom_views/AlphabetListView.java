/*
 * AlphabetListView draws the letters in equal vertical slots and maps each touch's y position to
 * one of those slots. The selected index is shared by drawing and touching: a touch sets it, which
 * bolds that letter, and lifting or cancelling clears it.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnLetterSelectedListener;

/**
 * A vertical index bar of section letters ("&", "#", then A to Z). Touching or dragging over it
 * reports the letter under the finger to letterListener, once per change of letter.
 */
public class AlphabetListView extends View {
    private static final String[] LETTERS = {
        "&", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
        "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    public OnLetterSelectedListener letterListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; for example, a height of 560 gives 20
        // pixels per letter.
        float slot = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == selected);
            // The baseline is the slot's top plus half of the slot and the text size together. For
            // slot 20 and text size 12, letter 0 sits at 16.
            canvas.drawText(LETTERS[i], x, slot * i + (slot + paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 100 in a 560-high view gives 100 / 560 * 28 = 5, which is "D". The cast
        // truncates toward zero, so a y just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The range check drops drags past the bottom. Comparing with selected keeps the
                // listener to one call per letter change while the finger moves within a slot.
                if (index >= 0 && index < LETTERS.length && index != selected) {
                    selected = index;
                    if (letterListener != null) {
                        letterListener.onLetterSelected(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for the down event keeps the move events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection lets the next touch report the same letter again.
                selected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
