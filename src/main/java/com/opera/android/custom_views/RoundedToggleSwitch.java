/*
 * Two-state switch drawn as a rounded track with a round thumb, animated by a Rebound spring
 * between 0 for off and 1 for on. Each spring value moves the thumb between thumbStartX and
 * thumbEndX. It also blends the track and thumb colours between the off and on colours of the
 * active day or night palette. setChecked either jumps the spring or retargets it, and while
 * attached the spring listener feeds values back through updateProgress. onDraw then paints from
 * the stored position and colours.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.opera.android.settings.SettingsManager;

import unnamed.CheckedChangeListener;
import unnamed.ColorMixer;
import unnamed.MathUtils;
import unnamed.NightModeAware;
import unnamed.ResourceIds;
import unnamed.RoundedToggleListener;
import unnamed.ToggleClickListener;

public class RoundedToggleSwitch extends View implements NightModeAware {
    /**
     * Shared by every instance, so onDraw sets its colour before each shape; flag 1 is
     * Paint.ANTI_ALIAS_FLAG.
     */
    private static final Paint fillPaint = new Paint(1);
    public boolean checked;
    public CheckedChangeListener checkedListener;
    private int dayOffThumbColor;
    private int dayOffTrackColor;
    private int dayOnThumbColor;
    private int dayOnTrackColor;
    private boolean nightMode;
    private int nightOffThumbColor;
    private int nightOffTrackColor;
    private int nightOnThumbColor;
    private int nightOnTrackColor;
    private int startPadding;
    private float thumbEndX;
    private int thumbRadius;
    private float thumbStartX;
    private float thumbX;
    private int thumbColor;
    private int trackColor;
    private int trackHeight;
    private int trackWidth;
    private Spring spring;
    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow, so spring motion
     * updates the view only while it is in a window.
     */
    private final SpringListener springListener = new RoundedToggleListener(this);

    static {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public RoundedToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public RoundedToggleSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    private void onSpringUpdate(double newValue) {
        double start = this.thumbStartX;
        // Linear interpolation between the ends: with thumbStartX 12, thumbEndX 36 and a spring
        // value of 1.1 during overshoot, the thumb sits at 12 + 24 * 1.1 = 38.4, past the end.
        this.thumbX = (float) (start + ((this.thumbEndX - start) * newValue));
        // Colours use the value clamped to 0..1, while the position uses the unclamped
        // value.
        float effectiveValue = MathUtils.clamp((float) newValue, 1.0f);
        this.trackColor = ColorMixer.blendColors(this.nightMode ? this.nightOffTrackColor : this.dayOffTrackColor, this.nightMode ? this.nightOnTrackColor : this.dayOnTrackColor, effectiveValue);
        this.thumbColor = ColorMixer.blendColors(this.nightMode ? this.nightOffThumbColor : this.dayOffThumbColor, this.nightMode ? this.nightOnThumbColor : this.dayOnThumbColor, effectiveValue);
        // postInvalidate queues the redraw and may be called from any thread.
        postInvalidate();
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Each switch has its own spring system, driven by the Choreographer (a Handler before
        // API 16).
        this.spring = SpringSystem.create().createSpring();
        this.spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50.0d, 6.0d));
        // In the layout editor night mode is forced on, and the settings store is not read.
        this.nightMode = isInEditMode() || SettingsManager.getInstance().getBooleanValue("night_mode");
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.RoundedToggleSwitch);
        this.trackWidth = a.getDimensionPixelSize(0, 0);
        this.trackHeight = a.getDimensionPixelSize(1, 0);
        this.startPadding = a.getDimensionPixelSize(2, 0);
        this.dayOffTrackColor = a.getColor(4, -1);
        this.dayOnTrackColor = a.getColor(3, -1);
        // Night colours fall back to the matching day colours when their attributes are absent;
        // day colours default to -1.
        this.nightOffTrackColor = a.getColor(8, this.dayOffTrackColor);
        this.nightOnTrackColor = a.getColor(7, this.dayOnTrackColor);
        // The starting colours come from the on palette, and the next onSpringUpdate recomputes
        // them.
        this.trackColor = this.nightMode ? this.nightOnTrackColor : this.dayOnTrackColor;
        this.dayOffThumbColor = a.getColor(5, -1);
        this.dayOnThumbColor = a.getColor(6, -1);
        this.nightOffThumbColor = a.getColor(9, this.dayOffThumbColor);
        this.nightOnThumbColor = a.getColor(10, this.dayOnThumbColor);
        this.thumbColor = this.nightMode ? this.nightOnThumbColor : this.dayOnThumbColor;
        this.thumbRadius = a.getDimensionPixelSize(11, 0);
        a.recycle();
        // The thumb centre travels inside the track, inset by the radius at each end: padding 4,
        // track 40 and radius 8 give a range of 12 to 36.
        this.thumbStartX = this.startPadding + this.thumbRadius;
        this.thumbEndX = (this.startPadding + this.trackWidth) - this.thumbRadius;
        // checked is still false at this point, so the thumb starts at thumbStartX.
        this.thumbX = this.checked ? this.thumbEndX : this.thumbStartX;
        setOnClickListener(new ToggleClickListener(this));
    }

    public static void updateProgress(RoundedToggleSwitch roundedToggleSwitch, double progress) {
        roundedToggleSwitch.onSpringUpdate(progress);
    }

    /**
     * Nothing happens when the state is unchanged, so the listener fires only on real changes.
     */
    public final void setChecked(boolean checked, boolean animate) {
        if (this.checked != checked) {
            this.checked = checked;
            double c = this.checked ? 1.0d : 0.0d;
            if (!animate) {
                // Without animation, the spring is placed at the target and marked at rest. The
                // view is updated directly because no spring motion follows to reach the listener.
                this.spring.setCurrentValue(c, true);
                onSpringUpdate(c);
            }
            // With animation only the end value changes, and the spring listener then moves the
            // thumb frame by frame.
            this.spring.setEndValue(c);
            if (this.checkedListener != null) {
                this.checkedListener.onCheckedChanged(this.checked);
            }
        }
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            // The stored track and thumb colours are recomputed for the new mode from the
            // spring's current value, which also redraws.
            onSpringUpdate(this.spring.getCurrentValue());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.spring.addListener(this.springListener);
        if (!isInEditMode()) {
            // The setting is re-read on each attach so the colours match it; edit mode keeps the
            // value set at construction.
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.spring.removeListener(this.springListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Despite its name this holds the full height, and the track is centred on half of it:
        // height 24 and track height 14 give top 5, bottom 19 and corner radius 7.
        int verticalCenter = getHeight();
        fillPaint.setColor(this.trackColor);
        canvas.drawRoundRect(new RectF(this.startPadding, (verticalCenter - this.trackHeight) / 2, this.startPadding + this.trackWidth, (verticalCenter + this.trackHeight) / 2), this.trackHeight / 2, this.trackHeight / 2, fillPaint);
        fillPaint.setColor(this.thumbColor);
        canvas.drawCircle(this.thumbX, verticalCenter / 2, this.thumbRadius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is the padding on both sides plus the track, and
        // height is the larger of the thumb diameter and the track height.
        setMeasuredDimension((this.startPadding << 1) + this.trackWidth, Math.max(this.thumbRadius << 1, this.trackHeight));
    }
}
