/*
 * Frame layout whose touch interception is decided by an outside OnTouchListener. Once that
 * listener claims a gesture, it is also installed as the layout's own touch listener, so the rest
 * of the gesture, now delivered to this layout, reaches the same listener. Without an interceptor
 * the layout behaves like a plain FrameLayout.
 */
package com.opera.android.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class InterceptableFrameLayout extends FrameLayout {

  /**
   * Set by callers; null leaves interception to FrameLayout.
   */
  public View.OnTouchListener touchInterceptor;

  public InterceptableFrameLayout(Context context) {
    super(context);
  }

  public InterceptableFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InterceptableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @TargetApi(21)
  public InterceptableFrameLayout(Context context, AttributeSet attrs, int defStyle,
                                  int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean intercept = false;
    if (touchInterceptor != null) {
      intercept = touchInterceptor.onTouch(this, event);
      if (intercept) {
        // Installed only on the event that returns true.
        setOnTouchListener(touchInterceptor);
      }
    } else {
      intercept = super.onInterceptTouchEvent(event);
    }
    return intercept;
  }

}
