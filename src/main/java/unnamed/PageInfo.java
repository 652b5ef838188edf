package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.opera.android.custom_views.ObservableScrollView;

/**
 * The scroll view of a start page: an ObservableScrollView with its own settle scroller (the start
 * page container snaps the collapsing header with it), the platform fling scroller read by
 * reflection, and the state of the finger on it. Subclasses hear onScrollEnd once scrolling has
 * settled.
 */
public class PageInfo extends ObservableScrollView {
    /** Drives settle moves started by the start page container. */
    public final OverScroller scroller = new OverScroller();
    /** The platform ScrollView's own fling scroller, or null if it cannot be read. */
    public final Object platformScroller = ReflectionUtils.getFieldValue(this, "mScroller");
    /** Whether the container may snap this page to the collapsed header offset. */
    public boolean snapEnabled = true;
    /** Whether a finger is on the page; a page under a finger is not idle. */
    public final TouchState refreshState = new TouchState();

    /**
     * Tracks whether a touch is in progress on the page.
     */
    public static final class TouchState {
        boolean touching;

        public final boolean isIdle() {
            return !this.touching;
        }
    }

    public PageInfo(Context context) {
        super(context);
    }

    public PageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called once scrolling has settled, with the final scroll position.
     */
    protected void onScrollEnd(int scrollX, int scrollY) {
    }

    /**
     * Tells the scroll listeners about the current position again, as if it had just changed.
     */
    public final void notifyScrolled() {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.refreshState.touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.refreshState.touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // A settle move of the own scroller takes precedence over the platform fling.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.scrollerX.currentPosition, this.scroller.scrollerY.currentPosition);
            postInvalidateOnAnimation();
        } else {
            super.computeScroll();
        }
    }
}
