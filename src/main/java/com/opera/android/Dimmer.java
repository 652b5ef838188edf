package com.opera.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimmerListener;

/**
 * A translucent layer laid over part of the screen. Each dim call stacks a listener with its colour
 * and offsets; the topmost one decides how the layer looks and hears taps on it. The layer goes away
 * when the last listener is undimmed. While shown it takes every touch.
 */
public class Dimmer extends View {
    private static final int FADE_DURATION = 200;

    /** The colour used when a caller gives none. */
    public final int defaultColor;

    private final List<Entry> entries = new ArrayList<Entry>();
    private final Paint paint = new Paint();
    private boolean pressed;

    private static final class Entry {
        final DimmerListener listener;
        final int color;
        final int left;
        final int top;
        final int right;

        Entry(DimmerListener listener, int color, int left, int top, int right) {
            this.listener = listener;
            this.color = color;
            this.left = left;
            this.top = top;
            this.right = right;
        }
    }

    public Dimmer(Context context) {
        this(context, null);
    }

    public Dimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultColor = getResources().getColor(R.color.dimmer_default);
        setVisibility(View.GONE);
    }

    public final void dim(DimmerListener listener) {
        dim(listener, this.defaultColor);
    }

    public final void dim(DimmerListener listener, int color) {
        dimWithOffsets(listener, color, 0, 0, 0, true);
    }

    /**
     * Dims and also raises the layer above its siblings.
     */
    public final void dimOnTop(DimmerListener listener, int color) {
        bringToFront();
        dim(listener, color);
    }

    /**
     * Leaves the given left, top and right margins undimmed. A listener already on the stack moves
     * to the top with the new values.
     */
    public final void dimWithOffsets(DimmerListener listener, int color, int left, int top, int right, boolean animate) {
        remove(listener);
        this.entries.add(new Entry(listener, color, left, top, right));
        invalidate();
        // A layer that is hidden or still fading in or out fades (back) in from where it is.
        if (getVisibility() != View.VISIBLE || getAlpha() < 1.0F) {
            animate().cancel();
            float from = getVisibility() == View.VISIBLE ? getAlpha() : 0.0F;
            setVisibility(View.VISIBLE);
            if (animate) {
                setAlpha(from);
                animate().alpha(1.0F).setDuration(FADE_DURATION).setListener(null);
            } else {
                setAlpha(1.0F);
            }
        }
    }

    /**
     * Drops the listener's dimming. The layer hides once no listener is left.
     */
    public final void undim(DimmerListener listener, boolean animate) {
        if (!remove(listener)) {
            return;
        }
        if (!this.entries.isEmpty()) {
            invalidate();
            return;
        }
        animate().cancel();
        if (animate) {
            animate().alpha(0.0F).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (entries.isEmpty()) {
                        setVisibility(View.GONE);
                    }
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    private boolean remove(DimmerListener listener) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).listener == listener) {
                this.entries.remove(i);
                return true;
            }
        }
        return false;
    }

    private Entry top() {
        return this.entries.isEmpty() ? null : this.entries.get(this.entries.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Entry entry = top();
        if (entry != null) {
            this.paint.setColor(entry.color);
            canvas.drawRect(entry.left, entry.top, getWidth() - entry.right, getHeight(), this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Entry entry = top();
        if (entry == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a press and release inside the layer; the top listener hears it.
                if (this.pressed && event.getX() >= 0 && event.getY() >= 0 && event.getX() < getWidth() && event.getY() < getHeight()) {
                    entry.listener.onDimmerClicked(this);
                }
                this.pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                break;
            default:
                break;
        }
        return true;
    }
}
