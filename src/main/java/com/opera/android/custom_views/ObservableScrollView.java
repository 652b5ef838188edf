/*
 * ScrollView that animates with its own OverScroller in computeScroll, runs a scroll-end runnable
 * 100 ms after the last scroll change, and saves its scroll position wrapped around the superclass
 * state. Every constructor creates the OverScroller, attaches a ScrollTouchListener and reads the
 * superclass's private "mScroller" field by reflection. Static accessors expose the listener and
 * the runnable and switch scroll-end posting on or off.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OverScroller;
import unnamed.ReflectionUtils;
import unnamed.ScrollEndRunnable;
import unnamed.ScrollListener2;
import unnamed.ScrollTouchListener;

public class ObservableScrollView extends ScrollView {

  private final List<Object> scrollListeners = new ArrayList<>();
  private final OverScroller overScroller;
  private ScrollListener2 scrollListener;
  private final Runnable scrollEndRunnable = new ScrollEndRunnable(this);

  private boolean scrollEndEnabled = true;
  private Object scroller;

  public ObservableScrollView(Context context) {
    super(context);
    getContext();
    overScroller = new OverScroller();
    initialize();
  }

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getContext();
    overScroller = new OverScroller();
    initialize();
  }

  public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    getContext();
    overScroller = new OverScroller();
    initialize();
  }

  public static ScrollListener2 getScrollListener(ObservableScrollView scrollView) {
    return scrollView.scrollListener;
  }

  private void initialize() {
    setOnTouchListener(new ScrollTouchListener(this));
    // Reads the framework's private scroller field by name through reflection.
    scroller = ReflectionUtils.getFieldValue(this, "mScroller");
  }

  /**
   * Returns the value it was given.
   */
  public static boolean setScrollEndEnabled(ObservableScrollView scrollView, boolean enabled) {
    scrollView.scrollEndEnabled = enabled;
    return enabled;
  }

  public static Runnable getScrollEndRunnable(ObservableScrollView scrollView) {
    return scrollView.scrollEndRunnable;
  }

  @Override
  public void computeScroll() {
    // While the own scroller animates, its current positions drive the scroll; otherwise the
    // superclass handles it.
    if (overScroller.computeScrollOffset()) {
      int oldX = getScrollX();
      int oldY = getScrollY();
      int x = overScroller.scrollerX.currentPosition;
      int y = overScroller.scrollerY.currentPosition;

      if (oldX != x || oldY != y) {
        // The range is the child's height minus the inner height, or 0 with no child or a shorter
        // child. Example: child 1500, view 600, paddings 20 and 20 give 940.
        int range = 0;
        if (getChildCount() > 0) {
          View child = getChildAt(0);
          range = Math.max(0, child.getHeight()
                              - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
        // Only a vertical range is allowed, with no overscroll distance; onScrollChanged is called
        // explicitly with the old positions.
        overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, 0, false);
        onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
      }

      // awakenScrollBars returns true when it already invalidated, so a further invalidate is only
      // posted when it did not; below API 16 one is always posted.
      boolean keepAwake = awakenScrollBars();
      // Keep on drawing until the animation has finished.
      if (Build.VERSION.SDK_INT >= 16) {
        if (!keepAwake) {
          postInvalidateOnAnimation();
        }
      } else {
        postInvalidate();
      }
    } else {
      super.computeScroll();
    }
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      // The values are the pixel scroll positions written by onSaveInstanceState, read back as
      // floats and truncated.
      int scrollX = (int) bundle.getFloat("scrollX_percent", 0.0F);
      int scrollY = (int) bundle.getFloat("scrollY_percent", 0.0F);
      scrollTo(scrollX, scrollY);

      // The registered listeners get no callback here.
      for (Object listener : scrollListeners) {
      }
      // The superclass gets back the state it saved, unwrapped from the bundle.
      super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Wraps the superclass state so onRestoreInstanceState can tell the two forms apart.
    Bundle state = new Bundle();
    Parcelable instanceState = super.onSaveInstanceState();
    state.putParcelable("instanceState", instanceState);
    state.putFloat("scrollX_percent", getScrollX());
    state.putFloat("scrollY_percent", getScrollY());
    return state;
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    // The registered listeners get no callback here.
    for (Object listener : scrollListeners) {
    }

    // Each change cancels the pending runnable, so it runs only 100 ms after the last change; with
    // posting switched off, any pending one is still cancelled.
    removeCallbacks(scrollEndRunnable);
    if (scrollEndEnabled) {
      postDelayed(scrollEndRunnable, 100);
    }
  }

}
