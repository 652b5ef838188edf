/*
 * Keeps the tab menu's thumbnails in a LinearLayout strip inside a HorizontalScrollView or
 * ScrollView chosen by orientation. rebuild() swaps the scroller when the orientation changes and
 * refills the strip from the adapter whenever tabs are set or removed or a relayout is asked for,
 * so strip index and tab position always match. Each touch goes first to the layout helper, and
 * while a dragged thumbnail settles the list swallows touches. Scrolling to a tab is posted so
 * that it runs after the current work, and closing all tabs runs through animateTabsOut and its
 * listener.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.opera.android.TabContainer;

import java.util.List;

/**
 * The scrolling list of tab thumbnails in the tab menu, laid out as a row (orientation 0) or a
 * column (orientation 1). Its gestures are run by a {@link TabHVLayoutHelper}.
 */
public class TabHVListView extends FrameLayout {
    final TabContainer container;
    public final TabThumbnailAdapter adapter;
    /** 0 lays the thumbnails out in a row, 1 in a column. */
    public int orientation;
    public final TabHVLayoutHelper layoutHelper;
    public final TabCloseAnimator closeAnimator;
    /** The size of one thumbnail along the list, spacing included; 0 until measured. */
    public int itemSize;

    /**
     * Holds one child per adapter tab, in adapter.tabs order.
     */
    private final LinearLayout strip;
    /**
     * Null until the first rebuild.
     */
    private ViewGroup scroller;
    /**
     * -1 matches no orientation, so the first rebuild always builds a scroller.
     */
    private int builtOrientation = -1;
    /**
     * While true, every touch is consumed and goes nowhere.
     */
    private boolean settling;
    private boolean needsRelayout;

    public TabHVListView(Context context, TabContainer container) {
        super(context);
        this.container = container;
        this.adapter = new TabThumbnailAdapter(context, container);
        this.layoutHelper = new TabHVLayoutHelper(this);
        this.closeAnimator = new TabCloseAnimator(this);
        this.strip = new LinearLayout(context);
    }

    public static TabHVLayoutHelper getLayoutHelper(TabHVListView view) {
        return view.layoutHelper;
    }

    public static void setSettling(TabHVListView view, boolean settling) {
        view.settling = settling;
    }

    public static void setNeedsRelayout(TabHVListView view, boolean needsRelayout) {
        view.needsRelayout = needsRelayout;
        // Setting the flag also asks for a layout, and onMeasure then rebuilds; clearing it only
        // clears it.
        if (needsRelayout) {
            view.requestLayout();
        }
    }

    public static TabThumbnailAdapter getAdapter(TabHVListView view) {
        return view.adapter;
    }

    public static int getItemSize(TabHVListView view) {
        return view.itemSize;
    }

    /**
     * Shows the given tabs; done, if given, runs once they are laid out.
     */
    public final void setTabs(List<Tab> tabs, boolean animate, Runnable done) {
        // The adapter's list is replaced with a copy of the given tabs.
        adapter.tabs.clear();
        adapter.tabs.addAll(tabs);
        adapter.resetLoaded();
        // Rebuilt before the animation, since startShowAnimation works on the strip's children.
        rebuild();
        if (animate) {
            startShowAnimation();
        }
        if (done != null) {
            post(done);
        }
    }

    /**
     * Takes a tab out of the list; animated, its thumbnail fades out first.
     */
    public final void removeTab(Tab tab, boolean animate) {
        // A tab that is not in the list is ignored.
        final int position = adapter.tabs.indexOf(tab);
        if (position < 0) {
            return;
        }
        // The strip may hold fewer children than there are tabs, and then no fade is possible.
        View view = position < strip.getChildCount() ? strip.getChildAt(position) : null;
        if (animate && view != null && isShown()) {
            // setListener(null) drops any close-all listener left on this animator; the removal
            // itself is left to the end action.
            view.animate().setListener(null).alpha(0f).setDuration(150).withEndAction(new TabRemoveTask(this, tab)).start();
        } else {
            dropTab(tab);
        }
    }

    final void dropTab(Tab tab) {
        // Looked up again, since the list may have changed while the thumbnail faded.
        int position = adapter.tabs.indexOf(tab);
        if (position < 0) {
            return;
        }
        // Recycled while the position still points at this tab.
        adapter.recycle(position);
        adapter.tabs.remove(position);
        adapter.resetLoaded();
        rebuild();
        // The selection keeps its tab when possible. With 3 selected, removing 1 gives 2, removing
        // 5 keeps 3, and removing 3 keeps 3, now the next tab, clamped to count - 1. An emptied
        // list gives -1, which setSelection ignores.
        setSelection(Math.min(position < adapter.selectedPosition ? adapter.selectedPosition - 1 : adapter.selectedPosition,
                adapter.getCount() - 1));
    }

    /**
     * Marks the tab at the position selected, binds the thumbnails around it and scrolls to it.
     */
    public final void setSelection(int position) {
        // Out-of-range positions, and so every position on an empty list, change nothing.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        adapter.selectedPosition = position;
        adapter.setSelectedPosition(position);
        adapter.loadRange(position);
        // Posted, so the jump happens after the current work, without animation.
        post(new ScrollToTabTask(this, position, false));
    }

    /** Scrolls smoothly to the tab at the position. */
    public final void smoothScrollToPosition(int position) {
        post(new ScrollToTabTask(this, position, true));
    }

    final void scrollToPosition(int position, boolean smooth) {
        // Nothing happens before the first rebuild or for a position past the strip's children.
        if (scroller == null || position < 0 || position >= strip.getChildCount()) {
            return;
        }
        View child = strip.getChildAt(position);
        int x = 0;
        int y = 0;
        if (orientation == 0) {
            // The child is centred: with a scroller 1000 wide and a child 300 wide at left 1200, x
            // = 1200 - 350 = 850.
            x = child.getLeft() - (scroller.getWidth() - child.getWidth()) / 2;
        } else {
            y = child.getTop() - (scroller.getHeight() - child.getHeight()) / 2;
        }
        // Near the start the centre would be negative (a first child at 0 gives -350), so it is
        // clamped to 0.
        x = Math.max(0, x);
        y = Math.max(0, y);
        // rebuild creates only these two scroller types, so the else branch is always a
        // ScrollView.
        if (scroller instanceof HorizontalScrollView) {
            if (smooth) {
                ((HorizontalScrollView) scroller).smoothScrollTo(x, y);
            } else {
                scroller.scrollTo(x, y);
            }
        } else if (smooth) {
            ((ScrollView) scroller).smoothScrollTo(x, y);
        } else {
            scroller.scrollTo(x, y);
        }
    }

    /** Rebinds the thumbnail at the position. */
    public final void refresh(int position) {
        adapter.bindView(position);
    }

    /**
     * Fades and slides the thumbnails in, at full size again after a close-all, whose listener
     * their animators drop.
     */
    public final void startShowAnimation() {
        // Each child starts invisible, offset across the list by half its size, and animates back
        // with a 30 ms stagger per index; the fourth child starts at 90 ms.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setAlpha(0f);
            if (orientation == 0) {
                child.setTranslationY(child.getHeight() / 2f);
            } else {
                child.setTranslationX(child.getWidth() / 2f);
            }
            child.animate().setListener(null).scaleX(1f).scaleY(1f).alpha(1f).translationX(0).translationY(0)
                    .setDuration(200).setStartDelay(30L * i).start();
        }
    }

    /** The size of one thumbnail along the list, with the spacing. */
    public final int measureItemSize() {
        // Orientation 0 uses the thumbnail width, any other value the height.
        int size = orientation == 0 ? TabThumbnailAdapter.thumbWidth : TabThumbnailAdapter.thumbHeight;
        return size + layoutHelper.itemSpacing;
    }

    /**
     * Shrinks every thumbnail away towards the given point of it, the one at the position first
     * and the others one step (delay ms) later per place away from it; the listener hears the
     * end of the last one.
     */
    public final void animateTabsOut(int position, int pivotX, int pivotY, int delay,
            Animator.AnimatorListener listener) {
        int count = strip.getChildCount();
        // With no thumbnails the listener is told at once, with a null animation.
        if (count == 0) {
            listener.onAnimationEnd(null);
            return;
        }
        int last = 0;
        // last is the greatest distance from position: with 5 children and position 1 it is 3.
        for (int i = 0; i < count; i++) {
            last = Math.max(last, Math.abs(i - position));
        }
        boolean listenerSet = false;
        for (int i = 0; i < count; i++) {
            View child = strip.getChildAt(i);
            child.setPivotX(pivotX);
            child.setPivotY(pivotY);
            int step = Math.abs(i - position);
            android.view.ViewPropertyAnimator animator = child.animate().scaleX(0f).scaleY(0f).alpha(0f)
                    .setDuration(200).setStartDelay((long) delay * step);
            // All animations last 200 ms, so one at the greatest distance, which has the longest
            // delay, ends last; with 40 ms delay and step 3 it starts at 120 ms. Only the first
            // such child gets the listener, so it fires once: at position 2 of 5, child 0 gets it
            // and child 4 does not.
            if (step == last && !listenerSet) {
                animator.setListener(listener);
                listenerSet = true;
            } else {
                // Clears any listener left from an earlier run.
                animator.setListener(null);
            }
            animator.start();
        }
    }

    /** The thumbnail under the point, in this view's coordinates, or null. */
    final View findItemAt(float x, float y) {
        if (scroller == null) {
            return null;
        }
        // Converts to strip coordinates by adding the scroll offset and taking away the scroller's
        // own position.
        float sx = x + scroller.getScrollX() - scroller.getLeft();
        float sy = y + scroller.getScrollY() - scroller.getTop();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            if (sx >= child.getLeft() && sx < child.getRight() && sy >= child.getTop() && sy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    final int indexOfItem(View view) {
        // -1 for a view that is not in the strip; callers check for >= 0.
        return strip.indexOfChild(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumed without reaching the helper or the children.
        if (settling || !isEnabled()) {
            return true;
        }
        boolean wasDragging = layoutHelper.isDragging;
        boolean dragging = layoutHelper.onTouch(event);
        if (dragging) {
            // When the helper first takes the gesture, the children get a cancelled copy of the
            // event so that a press already under way ends, and the parent is told to stop
            // intercepting.
            if (!wasDragging) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return true;
        }
        // Otherwise the children get the event, but the list still claims it, so it keeps getting
        // the rest of the gesture.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A pending orientation change or relayout is built before measuring.
        if (builtOrientation != orientation || needsRelayout) {
            rebuild();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Puts the adapter's thumbnails in a scroller of the current orientation. */
    private void rebuild() {
        needsRelayout = false;
        if (builtOrientation != orientation) {
            // The strip is detached from the old scroller before that scroller is dropped, since a
            // view can have only one parent.
            if (scroller != null) {
                scroller.removeView(strip);
                removeView(scroller);
            }
            // Orientation 0 gets a HorizontalScrollView and any other value a ScrollView.
            scroller = orientation == 0 ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.setVerticalScrollBarEnabled(false);
            strip.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            // The strip wraps its content along the list and fills the scroller across it.
            scroller.addView(strip, new ViewGroup.LayoutParams(
                    orientation == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    orientation == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            builtOrientation = orientation;
        }
        // The strip is emptied and refilled from the adapter on every rebuild.
        strip.removeAllViews();
        int spacing = layoutHelper.itemSpacing;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, strip);
            ViewParent parent = view.getParent();
            // addView needs a view without a parent, so a view still attached elsewhere is
            // detached first.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            // Clears alpha, scale and translation left by show, close-all or drag animations.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0);
            view.setTranslationY(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (orientation == 0) {
                // The spacing is split around each item: a spacing of 9 gives 4 before and 5
                // after, 9 per item in all.
                lp.leftMargin = spacing / 2;
                lp.rightMargin = spacing - spacing / 2;
            } else {
                lp.topMargin = spacing / 2;
                lp.bottomMargin = spacing - spacing / 2;
            }
            strip.addView(view, lp);
        }
        // Recomputed from the current orientation and spacing.
        itemSize = measureItemSize();
    }
}
