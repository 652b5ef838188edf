/*
 * Draws an indeterminate progress bar as a full-width background rectangle with a stripe one tenth
 * of the width that bounces between the two edges. A ticker runnable built with this view is
 * posted while the view is visible and removed otherwise. The static advance moves offset by
 * speed, flips the sign at an edge and invalidates only the area the stripe swept. Colors come
 * from layout attributes and are swapped for resource colors in night mode; applyColors pushes
 * them into the two Paints, and onSizeChanged clamps the step and offset to the new width.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.opera.android.nightmode.NightModeView;

import unnamed.IndeterminateBarTicker;
import unnamed.ResourceIds;

public class IndeterminateBar extends NightModeView {

  /**
   * The x-coordinate of the moving stripe.
   */
  private int offset = 0;

  /**
   * Fill color read from the layout attributes.
   */
  private int defaultFillColor = 0;

  /**
   * Stripe color read from the layout attributes.
   */
  private int defaultTrackColor = 0;

  /**
   * Current background color: the attribute value, or a resource color while night mode is on.
   */
  private int fillColor = 0;

  /**
   * Current stripe color, chosen the same way as fillColor.
   */
  private int trackColor = 0;

  /**
   * Step in pixels the stripe moves per frame; its sign gives the direction.
   */
  private int speed = 5;

  /**
   * onDraw reads only the paints, so applyColors must run after every color change or the new
   * colors never show.
   */
  private final Paint fillPaint = new Paint();

  private final Paint trackPaint = new Paint();

  private final Runnable animationTicker = new IndeterminateBarTicker(this);

  public IndeterminateBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public IndeterminateBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  private void applyColors() {
    fillPaint.setColor(fillColor);
    trackPaint.setColor(trackColor);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // Index 0 is the background color, defaulting to fully transparent; index 1 is the stripe
    // color, defaulting to opaque white.
    final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.IndeterminateBar);
    fillColor = defaultFillColor = a.getColor(
        0, 0
    );
    trackColor = defaultTrackColor = a.getColor(
        1, 0xffffffff
    );
    applyColors();
    // The TypedArray is returned to the pool here and must not be read afterwards.
    a.recycle();
  }

  /**
   * Move the track stripe.
   */
  public static void advance(IndeterminateBar bar) {
    int progressWidth = bar.getWidth();
    int left = bar.offset;
    int stripeWidth = progressWidth / 10;
    // Reverses only when moving toward the edge already passed, so a stripe that is turning back
    // is not flipped again. Example: width 200, stripe 20, offset 182, speed 5: 202 > 200, so
    // speed becomes -5 and offset becomes 177.
    if (left < 0 && bar.speed < 0
        || left + stripeWidth > progressWidth && bar.speed > 0) {
      bar.speed = -bar.speed;
    }
    // After the step, the dirty region spans from the old left edge to the new offset plus one
    // stripe width when moving right, or from the new offset to the old left plus one stripe when
    // moving left, so both the old and new stripe positions are redrawn.
    bar.offset += bar.speed;
    // Invalidate the stripe area only
    bar.invalidate(bar.speed > 0 ? left : bar.offset,
                   0,
                   (bar.speed > 0 ? bar.offset : left) + stripeWidth,
                   bar.getHeight());
  }

  @Override
  public final void setNightMode(boolean nightMode) {
    super.setNightMode(nightMode);
    // Turning night mode off restores the colors read from the layout.
    fillColor = nightMode
                ? getContext().getResources().getColor(2131361881)
                : defaultFillColor;
    trackColor = nightMode
                 ? getContext().getResources().getColor(2131361883)
                 : defaultTrackColor;
    applyColors();
  }

  @Override
  public void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    // The stripe is a tenth of the width; offset is kept in range by advance and onSizeChanged,
    // not here.
    int stripeWidth = width / 10;
    int stripeHeight = height;
    canvas.drawRect(0, 0, width, height, fillPaint);
    canvas.drawRect(offset, 0, offset + stripeWidth, stripeHeight, trackPaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Example: w = 12 gives a step of 3. For w under 4 the step is 0 and the stripe stops; a zero
    // speed counts as positive, so a later wider size moves it right again. The offset limit 9w/10
    // is the last position where a w/10 stripe still fits, e.g. 180 for w = 200.
    super.onSizeChanged(w, h, oldw, oldh);
    // Keep the direction, limit the step to a quarter of the width
    speed = (speed < 0 ? -1 : 1) * Math.min(5, w / 4);
    // Keep the track stripe inside the progress bar
    offset = Math.min(offset, 9 * w / 10);
    // Applied after the min, so an offset that went below 0 while moving left is raised to 0.
    offset = Math.max(0, offset);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Only visibility changes of this view itself start or stop the ticker, not those of its
    // ancestors.
    if (changedView == this) {
      if (visibility == VISIBLE) {
        post(animationTicker);
      } else {
        removeCallbacks(animationTicker);
      }
    }
  }

}
