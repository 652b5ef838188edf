/*
 * Loading indicator that draws a drawable and, when rotating is set, spins it about the view's
 * centre by redrawing itself about every 50 ms. The drawable's resource id is read from
 * attributes, but the drawable is loaded only when refreshIndicator runs. It is tinted from a
 * colour state list whenever the drawable state changes. A VisibilityTracker attached at
 * construction is told about attach and visibility changes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.opera.android.nightmode.NightModeView;

import unnamed.LoadingIndicator;
import unnamed.ResourceIds;
import unnamed.VisibilityTracker;

public class Spinner extends NightModeView implements LoadingIndicator {
    private int drawableResId;
    private long lastFrameTime;
    private VisibilityTracker spinController;
    private Drawable spinnerDrawable;
    private ColorStateList tintColors;
    /**
     * Chooses between centred bounds with canvas rotation and plain bounds covering the view;
     * updateBounds must run after a change so the bounds match the mode.
     */
    public boolean rotating = true;

    public Spinner(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Only index 0 of the Spinner attributes is read, as the drawable resource id; it stays 0
        // if absent, and refreshIndicator then loads nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Spinner);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    this.drawableResId = a.getResourceId(attr, 0);
                    break;
            }
        }
        a.recycle();
        TypedArray a2 = context.obtainStyledAttributes(attrs, ResourceIds.NightMode);
        int n2 = a2.getIndexCount();
        for (int i2 = 0; i2 < n2; i2++) {
            int attr2 = a2.getIndex(i2);
            switch (attr2) {
                // The tint list is index 3 of the NightMode attributes; without it applyTint does
                // nothing.
                case 3:
                    this.tintColors = a2.getColorStateList(attr2);
                    break;
            }
        }
        a2.recycle();
        this.spinController = new VisibilityTracker();
        this.spinController.attach(this, this);
    }

    private void applyTint() {
        if (this.spinnerDrawable != null && this.tintColors != null) {
            // The default of -1 is opaque white, which leaves the drawable unchanged under
            // MULTIPLY.
            int color = this.tintColors.getColorForState(getDrawableState(), -1);
            this.spinnerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public final void updateBounds() {
        if (this.spinnerDrawable != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            if (this.rotating) {
                // Centred on the origin because onDraw moves the canvas origin to the view's
                // centre before rotating; a 40 x 40 view gives bounds -20, -20, 20, 20.
                this.spinnerDrawable.setBounds((-w) / 2, (-h) / 2, w / 2, h / 2);
            } else {
                this.spinnerDrawable.setBounds(0, 0, w, h);
            }
        }
    }

    public final void setDrawable(Drawable drawable) {
        this.spinnerDrawable = drawable;
        updateBounds();
        applyTint();
        invalidate();
    }

    @Override
    public final void refreshIndicator() {
        // An existing drawable is kept, so the resource is loaded at most once.
        if (this.spinnerDrawable == null && this.drawableResId > 0) {
            setDrawable(getResources().getDrawable(this.drawableResId));
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyTint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.spinController.onAttached();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (this.spinnerDrawable != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            if (this.rotating) {
                // The angle advances one degree every 3 ms, so a full turn takes 1080 ms; it is
                // negated, giving counter-clockwise rotation.
                long rotateUptime = (SystemClock.uptimeMillis() / 3) % 360;
                // save and restore keep the translate and rotate from affecting later drawing on
                // this canvas.
                c.save();
                c.translate(w / 2.0f, h / 2.0f);
                c.rotate((float) (-rotateUptime));
                this.spinnerDrawable.draw(c);
                c.restore();
            } else {
                this.spinnerDrawable.draw(c);
            }
            // Throttles the redraw loop: a delayed invalidate is posted only once 50 ms have
            // passed since the last one was posted. A draw at 1020 after a post at 1000 posts
            // nothing, and the pending redraw at 1050 continues the loop.
            if (SystemClock.uptimeMillis() - this.lastFrameTime >= 50) {
                this.lastFrameTime = SystemClock.uptimeMillis();
                postInvalidateDelayed(50L);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds depend on the measured size, so they are refreshed after each layout.
        updateBounds();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // spinController is null until initFromAttributes runs, which happens only after the super
        // constructor has returned.
        if (this.spinController != null) {
            this.spinController.onVisibilityChanged(visibility);
        }
    }
}
