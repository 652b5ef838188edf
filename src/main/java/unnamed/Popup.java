package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup laid over its parent: it fills the parent and places its content just above an anchor
 * rectangle given in screen coordinates, aligned to the anchor's left, centre or right. An
 * optional bottom end (an arrow) sits under the content. A tap outside the content dismisses it;
 * dismissing removes it from its parent and posts a PopupHolder.
 */
public class Popup extends FrameLayout {
    private static final int FADE_DURATION = 150;

    /** How the content lines up with the anchor. */
    public enum Alignment {
        ALIGN_TO_LEFT,
        ALIGN_TO_CENTER,
        ALIGN_TO_RIGHT
    }

    public View content;
    public View topEnd;
    public View bottomEnd;
    public boolean showEnds;
    public int topEndOverlap;
    public int bottomEndOverlap;
    public Alignment alignment = Alignment.ALIGN_TO_CENTER;
    /** Whether showing and dismissing fade. */
    public boolean animated = true;

    private final Rect anchorRect = new Rect();
    private final PopupPlacement placement = new PopupPlacement(this);
    private LayoutCallback layoutCallback;
    private boolean dismissed;

    public Popup(Context context) {
        super(context);
    }

    public Popup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Popup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The on-screen rectangle of a view.
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Measures a view with the given width mode (0 leaves the width free) and at most the given
     * height.
     */
    public static void measureView(View view, int widthMode, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    /**
     * Inflates the content from a layout resource and binds its views.
     */
    public final void setContentLayout(int resId) {
        if (this.content != null) {
            removeView(this.content);
        }
        this.content = LayoutInflater.from(getContext()).inflate(resId, this, false);
        addView(this.content);
        bindViews();
    }

    /**
     * Looks up the views of the content; subclasses find their own.
     */
    public void bindViews() {
    }

    public final Rect getAnchorRect() {
        return this.anchorRect;
    }

    /** Sets the anchor, in screen coordinates. */
    public final void setAnchorRect(Rect rect) {
        this.anchorRect.set(rect);
        requestLayout();
    }

    public final void setLayoutCallback(LayoutCallback callback) {
        this.layoutCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.dismissed = false;
        if (this.animated) {
            setAlpha(0.0F);
            animate().alpha(1.0F).setDuration(FADE_DURATION).setListener(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.content == null) {
            return;
        }
        PopupPlacement p = this.placement;
        p.availableWidth = right - left - getPaddingLeft() - getPaddingRight();
        p.availableHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        p.measure();
        boolean moved = p.updateAnchorRect();
        layoutWith(p);
        if (moved && this.layoutCallback != null) {
            this.layoutCallback.update();
        }
    }

    /**
     * Places the content above the anchor and the bottom end, if shown, under it at the anchor's
     * centre.
     */
    protected void layoutWith(PopupPlacement placement) {
        Rect rect = placement.positionRect(new Rect(), false);
        int left = getPaddingLeft() + rect.left;
        int top = getPaddingTop() + rect.top;
        this.content.layout(left, top, left + placement.measuredWidth, top + placement.measuredHeight);
        if (this.topEnd != null) {
            this.topEnd.setVisibility(View.GONE);
        }
        if (this.bottomEnd != null) {
            this.bottomEnd.setVisibility(this.showEnds ? View.VISIBLE : View.GONE);
            if (this.showEnds) {
                int width = this.bottomEnd.getMeasuredWidth();
                int centre = getPaddingLeft() + placement.anchorRect.centerX();
                int endLeft = Math.max(left, Math.min(centre - width / 2, left + placement.measuredWidth - width));
                int endTop = top + placement.measuredHeight - this.bottomEndOverlap;
                this.bottomEnd.layout(endLeft, endTop, endLeft + width, endTop + placement.bottomHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the content dismisses the popup; the popup takes every touch it gets.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && this.content != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x < this.content.getLeft() || x >= this.content.getRight() || y < this.content.getTop() || y >= this.content.getBottom()) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Removes the popup from its parent (after a fade when animated) and posts a PopupHolder.
     */
    public final void dismiss() {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        if (this.layoutCallback != null) {
            this.layoutCallback.reset();
        }
        if (this.animated && getParent() != null) {
            animate().alpha(0.0F).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
        } else {
            remove();
        }
    }

    private void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        EventBus.post(new PopupHolder(this));
    }
}
