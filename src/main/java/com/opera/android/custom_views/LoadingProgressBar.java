/*
 * Progress bar that either draws a custom indicator drawable over a bar of fixed height, or, when
 * no indicator is loaded or max is 0, falls back to standard drawing plus a dot animated through a
 * main-thread handler. readAttributes takes the indicator resource id and bar height, installs a
 * fixed progress drawable, attaches a VisibilityTracker and builds one shared divider paint.
 * refreshIndicator loads the drawable that onMeasure, onDraw and drawableStateChanged then use.
 * While loading is set, an extra drawable state is added so stateful drawables can react;
 * stopLoading clears it.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.opera.android.nightmode.NightModeProgressBar;

import unnamed.LoadingBarAnimator;
import unnamed.VisibilityTracker;
import unnamed.LoadingIndicator;
import unnamed.ResourceIds;

/**
 * Progress bar with pluggable, optionally stateful loading indicator.
 */
public class LoadingProgressBar extends NightModeProgressBar implements LoadingIndicator {

  /**
   * Static and shared by all instances: built by the first instance, whose context resolves its
   * color and stroke width, and reused by the rest.
   */
  private static Paint dividerPaint;

  /**
   * The extra state merged into the drawable state while loading is set.
   */
  private static final int[] loadingStateSet = {2130771993};

  /**
   * Padding reported by the indicator drawable; only its right value is used, to shift the
   * indicator.
   */
  private final Rect padding = new Rect();

  private final Rect indicatorBounds = new Rect();

  /**
   * Resource ID of the indicator drawable.
   */
  private int indicatorResId;

  /**
   * Created in readAttributes and fed attachment and visibility events.
   */
  private VisibilityTracker loadingHelper;

  private Drawable indicatorDrawable;

  private boolean loading;

  /**
   * Bar height in pixels; also the measured height when no indicator is loaded.
   */
  private int barHeight = 0;

  /**
   * Horizontal position of the animated dot in the fallback drawing.
   */
  private float sweepX;

  // Time of the last animation frame
  private long lastFrameTime;

  /**
   * Bound to the main looper, so the frame runnable runs on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private Runnable animationRunner = new LoadingBarAnimator(this);

  public LoadingProgressBar(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public LoadingProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.LoadingProgressBar);
    int indexCount = a.getIndexCount();
    for (int i = 0; i < indexCount; ++i) {
      int index = a.getIndex(i);
      // Only indices present in attrs are visited, so any missing attribute keeps its default of
      // 0.
      switch (index) {
        case 0:
          indicatorResId = a.getResourceId(
              index, 0
          );
          break;
        case 1:
          // The cast truncates a fractional dimension.
          barHeight = (int) a.getDimension(index, 0);
          break;
      }
    }
    a.recycle();
    loadingHelper = new VisibilityTracker();
    loadingHelper.attach(this, this);
    setProgressDrawable(getResources().getDrawable(2130837852));

    // Only the first instance builds the paint.
    if (dividerPaint == null) {
      dividerPaint = new Paint();
      dividerPaint.setColor(getContext().getResources().getColor(2131361973));
      dividerPaint.setStyle(Paint.Style.STROKE);
      dividerPaint.setStrokeWidth(
          getResources().getDimensionPixelSize(2131493015)
      );
    }
  }

  public final void stopLoading() {
    if (loading) {
      loading = false;
      refreshDrawableState();
    }
  }

  @Override
  public final void refreshIndicator() {
    // Reload the progress indicator.
    if (indicatorResId != 0) {
      // A new drawable is loaded on every call and replaces the previous one; a zero id leaves
      // things unchanged. requestLayout is needed because onMeasure takes its height from this
      // drawable.
      Drawable theIndicatorDrawable = getResources().getDrawable(indicatorResId);
      if (theIndicatorDrawable != null) {
        if (theIndicatorDrawable.isStateful()) {
          // If need be, bring it up to date.
          theIndicatorDrawable.setState(getDrawableState());
        }
        indicatorDrawable = theIndicatorDrawable;
        indicatorDrawable.getPadding(padding);
        requestLayout();
      }
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Keeps a stateful indicator in step with the view's state, such as the loading state.
    if (indicatorDrawable != null && indicatorDrawable.isStateful()) {
      indicatorDrawable.setState(getDrawableState());
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    loadingHelper.onAttached();
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    // If we are loading content, include the loading state in the drawable states.
    int[] ret = null;
    if (loading) {
      // Space for the extra states is reserved in the super call, and mergeDrawableStates writes
      // them into it.
      ret = super.onCreateDrawableState(extraSpace + loadingStateSet.length);
      mergeDrawableStates(ret, loadingStateSet);
    } else {
      ret = super.onCreateDrawableState(extraSpace);
    }
    return ret;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Fallback when no indicator is loaded or max is 0; the dot is only drawn for a nonzero max.
    if (indicatorDrawable == null || getMax() == 0) {
      super.onDraw(canvas);
      if (getMax() != 0) {
        // Once the dot is at or left of a fifth of the width, it jumps to 10 px left of the
        // progress position; otherwise it moves left 500 px per second of uptime. Example: width
        // 500, max 100, progress 60 gives 290; 20 ms later it is 280, until it reaches 100 and
        // jumps back.
        if (sweepX <= getWidth() / 5) {
          sweepX = (getProgress() * getWidth() / getMax() - 10);
        } else {
          sweepX = sweepX - (SystemClock.uptimeMillis() - lastFrameTime) * 500.0f / 1000.0f;
        }
        canvas.drawPoint(sweepX, getHeight() / 2, dividerPaint);
        lastFrameTime = SystemClock.uptimeMillis();
        // Removing first keeps at most one pending frame runnable; the next frame is due in 20 ms.
        handler.removeCallbacks(animationRunner);
        handler.postDelayed(animationRunner, 20);
      }
    } else {
      Drawable progressDrawable = getProgressDrawable();
      if (progressDrawable != null) {
        // Centers the bar vertically, with an odd leftover pixel going above it. Example: height
        // 31, barHeight 10 gives 11, so the bar spans 11 to 21.
        int barPadding = (getHeight() - barHeight + 1) / 2;
        progressDrawable.setBounds(0, barPadding, getWidth(), barHeight + barPadding);
        progressDrawable.draw(canvas);
        // Bounds go back to the full view once the bar has been drawn.
        progressDrawable.setBounds(0, 0, getWidth(), getHeight());

        int progress = getProgress();
        // The indicator's right edge sits at the progress position plus the right padding.
        // Example: width 400, max 100, progress 50, indicator 24 wide, padding.right 4: left 180,
        // right 204.
        int thumbLeft = progress * getWidth() / getMax();
        int indicatorWidth = indicatorDrawable.getIntrinsicWidth();
        int indicatorHeight = indicatorDrawable.getIntrinsicHeight();
        thumbLeft -= indicatorWidth;
        thumbLeft += padding.right;
        float thumbTop = barPadding + (barHeight - indicatorHeight) / 2.0f;

        indicatorBounds.set(thumbLeft,
                            (int) thumbTop,
                            thumbLeft + indicatorWidth,
                            (int) thumbTop + indicatorHeight);
        // The bounds are whole pixels, so the fractional part of the top is applied by translating
        // the canvas, which is then moved back.
        float translateY = thumbTop - (int) thumbTop;
        canvas.translate(0, translateY);
        indicatorDrawable.setBounds(indicatorBounds);
        indicatorDrawable.draw(canvas);
        canvas.translate(0, -translateY);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width is always the spec's size, whatever its mode.
    if (indicatorDrawable != null) {
      setMeasuredDimension(
          MeasureSpec.getSize(widthMeasureSpec), indicatorDrawable.getIntrinsicHeight()
      );
    } else {
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), barHeight);
    }
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // loadingHelper is assigned in readAttributes, after the superclass constructor; the check
    // covers any call before that.
    if (loadingHelper != null) {
      loadingHelper.onVisibilityChanged(visibility);
    }
  }

}
