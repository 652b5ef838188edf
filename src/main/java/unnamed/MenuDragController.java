/*
 * Moves a sliding menu by scrolling the manager's shadow view. tryStartDrag decides from an edge
 * touch whether a drag may begin, and finishDrag picks the open or closed end from fling speed or
 * drag distance. animateTo then runs a ValueAnimator whose listeners feed scrollTo2 on each frame
 * and call hide at the end. show sets the travel range and parks the view at the closed end.
 * scrollTo2 clamps every move to that range and updates the effect scale and shadow alpha. The
 * listener classes write the position fields directly.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.opera.android.SlidingMenuManager;

public final class MenuDragController
{
    /**
     * Pixel width of the screen-edge strip where tryStartDrag accepts a touch.
     */
    private final int edgeWidth;
    /**
     * Minimum speed, 500 dp per second converted to pixels, that finishDrag treats as a fling.
     */
    private final int flingThreshold;
    private final Interpolator interpolator;

    public final SlidingMenuManager manager;

    /**
     * Taken from only the alpha channel of a color resource; updateShadow scales the shadow
     * between 0 and this value.
     */
    private int maxAlpha;
    public DragSide dragSide;

    /**
     * Ends of travel; show sets openPosition to 0 and closedPosition to plus or minus the content
     * size, depending on dragSide.
     */
    public int closedPosition;
    public int openPosition;

    /**
     * Current offset, moved by animation deltas and set back to openPosition by hide.
     */
    int currentPosition;
    int startX;
    int startY;
    int lastX;
    int lastY;
    int prevX;
    int prevY;
    /**
     * Animated value of the previous frame; animateTo zeroes it so the first delta is measured
     * from 0.
     */
    int lastAnimValue;

    /**
     * Whether the gesture heads toward opening; finishDrag uses it to settle a slow drag, and
     * toggleMenu clears it.
     */
    public boolean opening;
    /**
     * finishDrag acts only when dragTracking and dragStarted are both set; resetDragState clears
     * both.
     */
    boolean dragTracking;
    boolean dragStarted;

    public MenuDragController(SlidingMenuManager manager)
    {
        this.manager = manager;
        this.interpolator = new DecelerateInterpolator(1.5F);
        Resources resources = manager.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        this.maxAlpha = Color.alpha(resources.getColor(2131361796));
        String model = Build.MODEL;
        if (model == null)
        {
            model = "";
        }
        // Mi 4 models with a 1080p screen get a wider drag edge
        boolean wideEdge = false;
        String[] models = new String[]{"MI 4", "M4", "M4+", "M4-B", "MI 4LTE", "MI 4W", "MI 4C", "MI 4LTE-CMCC"};
        if (CollectionUtils.indexOf(models, model) >= 0)
        {
            Point screenSize = DeviceUtils.getScreenSize();
            if ((screenSize.x == 1920 && screenSize.y == 1080) || (screenSize.x == 1080 && screenSize.y == 1920))
            {
                wideEdge = true;
            }
        }

        float edgeDp;
        if (wideEdge)
        {
            edgeDp = 20.0F;
        }
        else
        {
            edgeDp = 12.0F;
        }

        // Converts dp to pixels: at density 3.0, 12 dp gives a 36 px strip and 20 dp gives 60 px.
        this.edgeWidth = (int) (edgeDp * metrics.density);
        // At density 3.0 a fling needs at least 1500 px per second.
        this.flingThreshold = (int) (500.0F * metrics.density);
    }

    /**
     * Forwards the scale only when the manager reports an effect; otherwise nothing happens.
     */
    private void applyBehindScale(float scale)
    {
        if (SlidingMenuManager.hasEffect(this.manager))
        {
            SlidingMenuManager.getEffect(this.manager).applyProgress(scale);
        }
    }

    /**
     * Maps the distance from the open end to a scale from 0.9 to 1.0. With open 0 and closed 1080,
     * position 540 gives 0.5 × 0.1 + 0.9 = 0.95, and the closed end gives 1.0.
     */
    private float computeScale(int position)
    {
        return MathUtils.clamp((float) Math.abs(position - this.openPosition) / Math.abs(this.closedPosition - this.openPosition), 1.0F)
                * 0.100000024F + 0.9F;
    }

    /**
     * Returns the distance the menu travels along the drag axis. Top and bottom drags use the
     * content height, or half the screen height if it is unmeasured. Other sides use the content
     * width, or the screen width if it is unmeasured.
     */
    private int getContentSize()
    {
        int width = SlidingMenuManager.getContentHolder(this.manager).getContentView().getWidth();
        int height = SlidingMenuManager.getContentHolder(this.manager).getContentView().getHeight();
        DisplayMetrics metrics = this.manager.getResources().getDisplayMetrics();
        switch (SlidingMenuManager.getDragSide(this.manager))
        {
            case TOP:
            case BOTTOM:
                if (height <= 0)
                {
                    height = metrics.heightPixels / 2;
                }
                break;
            default:
                if (width > 0)
                {
                    height = width;
                    break;
                }
                height = metrics.widthPixels;
                break;
        }
        return height;
    }

    /**
     * Alpha is the scale's distance below 1, relative to that distance at the open end (scale
     * 0.9). So the open end gives maxAlpha, scale 0.95 gives half of it, and the closed end gives
     * 0.
     */
    private void updateShadow(int position)
    {
        int alpha = (int) (this.maxAlpha * ((1.0F - this.computeScale(position)) / (1.0F - this.computeScale(this.openPosition))));
        SlidingMenuManager.getShadowView(this.manager).setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    final void resetDragState()
    {
        this.dragStarted = false;
        this.dragTracking = false;
    }

    /**
     * Clamps the requested offset to the travel range and scrolls the shadow view along the drag
     * axis, then refreshes the effect scale and shadow. It returns early when the request lies at
     * or past an end the view already sits on.
     */
    final void scrollTo2(int position)
    {
        boolean vertical = false;
        if (this.dragSide == DragSide.TOP || this.dragSide == DragSide.BOTTOM)
        {
            vertical = true;
        }

        int current;
        if (vertical)
        {
            current = SlidingMenuManager.getShadowView(this.manager).getScrollY();
        }
        else
        {
            current = SlidingMenuManager.getShadowView(this.manager).getScrollX();
        }

        // Left and top have a positive closed end, so open is the lower bound. Every other side,
        // including undefined, has a negative closed end, so open is the upper bound.
        boolean forward = dragSide != DragSide.TOP && dragSide != DragSide.LEFT;
        int offset;

        if (forward)
        {
            // With open 0 and closed -1080, a request of 50 becomes 0, -2000 becomes -1080, and
            // -300 passes through unchanged.
            offset = position;
            if (position >= openPosition)
            {
                if (current != openPosition)
                {
                    offset = openPosition;
                }
                else
                {
                    return;
                }
            }
            else {
                offset = position;
                if (position <= closedPosition)
                {
                    if (current != closedPosition)
                    {
                        offset = closedPosition;
                    }
                    else
                    {
                        return;
                    }
                }
            }
        }
        else
        {
            offset = position;
            if (position <= openPosition)
            {
                if (current != openPosition)
                {
                    offset = openPosition;
                }
                else
                {
                    return;
                }
            }
            else {
                offset = position;
                if (position >= closedPosition)
                {
                    if (current != closedPosition)
                    {
                        offset = closedPosition;
                    }
                    else
                    {
                        return;
                    }
                }
            }
        }

        // Horizontal drags scroll only x and vertical drags only y.
        SlidingMenuManager.getShadowView(this.manager).scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
        applyBehindScale(this.computeScale(offset));
        this.updateShadow(offset);
    }

    /**
     * Duration is 300 ms per full content length, capped by the time the given velocity would need
     * and floored at 30 ms. For 540 px over 1080 px content that gives 150 ms; at 2000 px/s the
     * fling time is 270 ms, so 150 ms stands, and a zero velocity caps it at 300 ms. The last two
     * arguments are passed to hide when the animation ends.
     */
    public final void animateTo(int from, int to, float velocity, boolean openAfter, boolean animated)
    {
        int distance = to - from;
        long duration = Math.abs(distance) * 300L / this.getContentSize();
        this.lastAnimValue = 0;
        float velocityPerMs = velocity / 1000.0F;
        long flingDuration;
        if (velocityPerMs != 0.0F)
        {
            flingDuration = (long) (Math.abs(distance) / Math.abs(velocityPerMs));
        }
        else
        {
            flingDuration = 300L;
        }

        duration = Math.max(Math.min(duration, flingDuration), 30L);
        AnimationProfiler profiler = new AnimationProfiler(this.manager, "AnimationProfiler");
        // Animates the change from 0 rather than absolute offsets; the update listener adds each
        // delta to currentPosition.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, distance});
        animator.setDuration(duration);
        animator.setInterpolator(this.interpolator);
        animator.addUpdateListener(new AnimationUpdateListener(this, profiler));
        animator.addListener(new AnimationEndListener(this, profiler, openAfter, animated));
        // Input is disabled for the length of the animation; AnimationEndListener turns it back
        // on.
        this.manager.setEnabled(false);
        animator.start();
    }

    /**
     * Acts only when the manager is open and enabled. It then closes either by animating from the
     * open end to the closed end with no velocity, or at once through hide, passing notify along
     * in both cases.
     */
    public final void toggleMenu(boolean notify, boolean animate)
    {
        if (this.manager.isOpen() && this.manager.isEnabled())
        {
            this.opening = false;
            if (animate)
            {
                this.animateTo(this.openPosition, this.closedPosition, 0.0F, false, notify);
            }
            else
            {
                this.hide(false, notify);
            }
        }
    }

    /**
     * Goes on only if dragging is allowed, no vertical drag is under way and the touch lies below
     * twice a dimension resource. A touch in the left or right edge strip then sets dragSide and
     * marks the drag active, provided the manager allows that side. It returns true only when the
     * manager's delay is enabled and its delay time has passed; every other path returns false.
     */
    public final boolean tryStartDrag(int pointerX, int pointerY)
    {
        if (SlidingMenuManager.getDragSide(this.manager) != DragSide.FORBID_DRAG
                && SlidingMenuManager.canDrag(this.manager)
                && this.dragSide != DragSide.BOTTOM
                && this.dragSide != DragSide.TOP
                && pointerY > this.manager.getResources().getDimensionPixelSize(2131492967) << 1)
        {
            DisplayMetrics metrics = this.manager.getResources().getDisplayMetrics();
            // Cleared first so that a touch outside both strips keeps no side from an earlier
            // gesture.
            this.dragSide = DragSide.UNDEFINED;
            if (pointerX < this.edgeWidth && (SlidingMenuManager.getDragSide(this.manager) == DragSide.LEFT || SlidingMenuManager.getDragSide(this.manager) == DragSide.LEFT_RIGHT))
            {
                this.dragSide = DragSide.LEFT;
                SlidingMenuManager.setDragActive(this.manager, true);
                if (SlidingMenuManager.isDelayEnabled(this.manager) && System.currentTimeMillis() > SlidingMenuManager.getDelayUntil(this.manager))
                {
                    return true;
                }
            }
            else if (pointerX > metrics.widthPixels - this.edgeWidth && (SlidingMenuManager.getDragSide(this.manager) == DragSide.RIGHT || SlidingMenuManager.getDragSide(this.manager) == DragSide.LEFT_RIGHT))
            {
                this.dragSide = DragSide.RIGHT;
                SlidingMenuManager.setDragActive(this.manager, true);
                if (SlidingMenuManager.isDelayEnabled(this.manager) && System.currentTimeMillis() > SlidingMenuManager.getDelayUntil(this.manager))
                {
                    return true;
                }
            }
            else
            {
                SlidingMenuManager.setDragActive(this.manager, false);
            }
        }

        return false;
    }

    /**
     * Settles a drag only when it has started, is being tracked and dragging is still allowed. It
     * reads velocity and distance along the drag axis and returns true whenever it starts a settle
     * animation.
     */
    public final boolean finishDrag(int x, int y, int velocityX, int velocityY)
    {
        if (this.dragStarted && this.dragTracking && SlidingMenuManager.canDrag(this.manager))
        {
            boolean vertical = false;
            if (this.dragSide == DragSide.BOTTOM || this.dragSide == DragSide.TOP)
            {
                vertical = true;
            }

            int velocity = velocityX;
            if (vertical)
            {
                velocity = velocityY;
            }

            int distance;
            if (vertical)
            {
                distance = Math.abs(this.startY - y);
            }
            else
            {
                distance = Math.abs(this.startX - x);
            }

            // A fling overrides distance. For right and bottom a negative velocity opens, and for
            // left and top a positive one does; any other fling closes.
            if (Math.abs(velocity) >= this.flingThreshold)
            {
                boolean forward = false;
                if (this.dragSide != DragSide.TOP)
                {
                    if (this.dragSide != DragSide.LEFT)
                    {
                        forward = true;
                    }
                }

                if (forward ? velocity < 0 : velocity > 0)
                {
                    this.animateTo(this.currentPosition, this.openPosition, (float) velocity, true, false);
                }
                else
                {
                    this.animateTo(this.currentPosition, this.closedPosition, (float) velocity, false, true);
                }
            }
            else if ((!this.opening || distance < this.getContentSize() * 3 / 4) && (this.opening || distance >= this.getContentSize() * 3 / 4))
            {
                this.animateTo(this.currentPosition, this.closedPosition, (float) velocity, false, true);
            }
            else
            {
                this.animateTo(this.currentPosition, this.openPosition, (float) velocity, true, false);
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Parks the menu at its closed end. dragSide must already be set, because it picks the sign of
     * closedPosition. Then the effect starts if one is configured, the view scrolls to
     * closedPosition, onOpening fires and the shadow view becomes visible.
     */
    public final void show()
    {
        this.openPosition = 0;
        if (this.dragSide != DragSide.LEFT && this.dragSide != DragSide.TOP)
        {
            this.closedPosition = -this.getContentSize();
        }
        else
        {
            this.closedPosition = this.getContentSize();
        }

        if (SlidingMenuManager.getEffectMode(this.manager) != EffectMode.NON && SlidingMenuManager.getDefaultEffect(this.manager) != null)
        {
            SlidingMenuManager.getEffect(this.manager).show();
            // Full scale matches what computeScale gives at the closed end.
            this.applyBehindScale(1.0F);
        }

        this.scrollTo2(this.closedPosition);
        this.currentPosition = this.closedPosition;
        if (SlidingMenuManager.getMenuListener(this.manager) != null)
        {
            SlidingMenuManager.getMenuListener(this.manager).onOpening();
        }

        SlidingMenuManager.getShadowView(this.manager).setVisibility(View.VISIBLE);
    }

    /**
     * With opened true it reports onDragStarted and scrolls to the open end. Otherwise it hides
     * the shadow view, resets and stops the effect, sets the shadow alpha to 0 and reports
     * onClosed. Both branches run only when a menu listener exists, while the background reset and
     * the move of currentPosition to openPosition happen on every call.
     */
    final void hide(boolean opened, boolean notify)
    {
        if (SlidingMenuManager.getMenuListener(this.manager) != null)
        {
            if (opened)
            {
                SlidingMenuManager.getMenuListener(this.manager).onDragStarted();
                this.scrollTo2(this.openPosition);
            }
            else
            {
                SlidingMenuManager.getShadowView(this.manager).setVisibility(View.INVISIBLE);
                this.applyBehindScale(1.0F);
                SlidingMenuManager.getEffect(this.manager).hide();
                this.updateShadow(this.closedPosition);
                SlidingMenuManager.getMenuListener(this.manager).onClosed(notify);
            }
        }

        this.manager.setBackgroundResource(0);
        this.currentPosition = this.openPosition;
    }
}
