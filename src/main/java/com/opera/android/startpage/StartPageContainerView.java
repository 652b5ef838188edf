/*
 * Hosts the start page: a CollapsingHeaderLayout pager, a view inflated from a stub and positioned
 * by a vertical offset, and a shadow layer. animateTo is the central step: it stores the bounded
 * offset, re-lays the stub, pushes the offset to every page through updatePages, posts a
 * ContentChangedEvent, and may snap the current page's scroll view to the collapsed position.
 * Every offset bound comes from getCollapsedOffset, which is 0 in landscape and maxOffset in
 * portrait, so landscape must be current before offsets are used. onFinishInflate must run first
 * because it finds the children and reads the dimensions. Attaching and detaching register and
 * unregister the event subscriber as a pair.
 */
package com.opera.android.startpage;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.opera.android.R;
import com.opera.android.settings.SettingsManager;

import unnamed.DimmerListener;
import unnamed.EventBus;
import unnamed.NavigationGestureHandler;
import unnamed.UpdateEvent;
import unnamed.UpdateType;
import unnamed.ContentChangedEvent;
import unnamed.StubLayoutEvent;
import unnamed.OverScroller;
import unnamed.PageInfo;
import unnamed.NightModeAware;
import unnamed.DimmerClickListener;
import unnamed.StartPageEventSubscriber;
import unnamed.PageAdapter;
import unnamed.CollapsingHeaderLayout;
import unnamed.MathUtils;
import unnamed.ReflectionUtils;
import unnamed.ViewUtils;

public class StartPageContainerView extends FrameLayout implements NightModeAware {
    private View stubView;
    /**
     * Registered with the EventBus in onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    private final StartPageEventSubscriber receiver = new StartPageEventSubscriber(this, (byte) 0);
    public CollapsingHeaderLayout viewPager;
    /**
     * Public and assigned from outside. onAttachedToWindow, updatePages and getCurrentScrollView
     * dereference it, so it must be set before the view is attached.
     */
    public PageAdapter pageManager;
    public View headerView;
    /**
     * Cleared after the first attach, so the initial animateTo(0) and the UPDATE event happen only
     * once per instance.
     */
    private boolean needsInit = true;
    private int expandedOffset;
    /**
     * Offset that isAtRest compares against while expanded. getTargetOffset returns it bounded by
     * the collapsed offset.
     */
    public int targetOffset;
    public int scrollOffset;
    private int initialOffset;
    public int peekHeight;
    /**
     * Portrait collapsed offset, computed in onFinishInflate as bottomMargin minus headerHeight.
     */
    private int maxOffset;
    private int bottomMargin;
    private int headerHeight;
    public final DimmerListener listener = new DimmerClickListener(this);
    protected boolean nightMode;
    public boolean expanded;
    public boolean visible;
    public boolean landscape;
    private boolean updatingPages;
    private Animator animator;
    private View shadowView;

    public StartPageContainerView(Context context) {
        super(context);
    }

    public StartPageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isExpanded(StartPageContainerView view) {
        return view.expanded;
    }

    public static Animator getAnimator(StartPageContainerView view) {
        return view.animator;
    }

    public static View getShadowView(StartPageContainerView view) {
        return view.shadowView;
    }

    /**
     * Callers pass raw offsets, and the snapping decision below reads scrollOffset, expanded and
     * landscape as they stand at the call.
     */
    private void animateTo(int targetOffset) {
        scrollOffset = MathUtils.clamp(0, targetOffset, getCollapsedOffset());

        layoutStub(targetOffset);
        updatePages(targetOffset);

        EventBus.post(new ContentChangedEvent());

        PageInfo scrollView = getCurrentScrollView();
        if (scrollView != null) {
            // The snap zone is one peek height above the collapsed offset. For example, with a
            // collapsed offset of 300 and peekHeight 80, snapping is considered only once
            // scrollOffset reaches 220.
            int minOffset = getCollapsedOffset() - peekHeight;
            // Snapping is considered only in portrait, while not expanded, when not already at
            // rest, inside the peek zone, and when the page allows it.
            boolean settle = !landscape && !expanded && !isAtRest() &&
                    scrollOffset >= minOffset && scrollView.snapEnabled;
            if (settle) {
                // A scroll view that is not locally visible is moved straight to the collapsed
                // offset without animation.
                if (!ViewUtils.isLocallyVisible(scrollView)) {
                    scrollView.scrollTo(scrollView.getScrollX(), getCollapsedOffset());
                    return;
                }

                // A running fling of the view's own scroller that already ends at the collapsed
                // offset is left alone rather than restarted.
                boolean alreadySettling = !scrollView.scroller.isFinished()
                        && scrollView.scroller.scrollerY.finalPosition == getCollapsedOffset();
                if (alreadySettling) return;

                // Current fling speed, from the own scroller or from the platform scroller via reflection
                float velocity;
                if (!scrollView.scroller.isFinished()) {
                    OverScroller scroller = scrollView.scroller;
                    // The speed is the length of the velocity vector, sqrt(vx² + vy²). For
                    // example, vx 300 and vy 400 give 500.
                    float velocityX = scroller.scrollerX.currVelocity * scroller.scrollerX.currVelocity;
                    float velocityY = scroller.scrollerY.currVelocity;
                    velocity = FloatMath.sqrt(scroller.scrollerY.currVelocity * velocityY + velocityX);
                } else if (scrollView.platformScroller != null) {
                    Object result = ReflectionUtils.invokeMethod(scrollView.platformScroller, "getCurrVelocity", null, new Object[0]);
                    if (result instanceof Float) {
                        velocity = (Float) result;
                    } else {
                        velocity = 0.0F;
                    }
                } else {
                    velocity = 0.0F;
                }

                int speed = (int) velocity;
                // Below 3000 the current motion is replaced by a snap: any platform fling is
                // aborted through reflection, and the view's own scroller then runs from the
                // current position to the collapsed offset with the measured speed. At 3000 or
                // above, control falls through to the abort below.
                if (speed < 3000) {
                    int endY = getCollapsedOffset();
                    if (scrollView.platformScroller != null) {
                        Object finished = ReflectionUtils.invokeMethod(scrollView.platformScroller, "isFinished", null, new Object[0]);
                        if (finished instanceof Boolean && !(Boolean) finished) {
                            ReflectionUtils.invokeMethod(scrollView.platformScroller, "abortAnimation", null, new Object[0]);
                        }
                    }
                    OverScroller scroller = scrollView.scroller;
                    int startX = scrollView.getScrollX();
                    int startY = scrollView.getScrollY();
                    int deltaY = endY - scrollView.getScrollY();
                    scroller.scrollerX.start(startX, 0, 0);
                    scroller.scrollerY.start(startY, deltaY, speed);
                    // postInvalidateOnAnimation exists only from API 16, so older versions fall
                    // back to invalidate. Either call triggers the redraw that drives the
                    // scroller.
                    if (Build.VERSION.SDK_INT >= 16) {
                        scrollView.postInvalidateOnAnimation();
                    } else {
                        scrollView.invalidate();
                    }
                    return;
                }
            }
            // Reached when no snap was started, including fast flings: a running scroll of the
            // view's own scroller is stopped.
            if (!scrollView.scroller.isFinished()) {
                scrollView.scroller.abortAnimation();
            }
        }
    }

    /**
     * In portrait this returns headerHeight + expandedOffset. Because expandedOffset was set to
     * maxOffset (bottomMargin − headerHeight) at inflation, the result is bottomMargin; for
     * example, bottomMargin 120 gives 120. In landscape it returns initialOffset, which is 0.
     */
    public final int getExpandedOffset() {
        return this.landscape ? this.initialOffset : this.headerHeight + this.expandedOffset;
    }

    /**
     * The stub's bottom edge moves up as the offset grows, and its height is always bottomMargin.
     * Example: collapsed offset 100, headerHeight 200, bottomMargin 50, bounded offset 40 give b =
     * 60 + 200 = 260 and t = 210.
     */
    public final void layoutStub(int targetOffset) {
        if (stubView != null) {
            int l = MathUtils.clamp(0, targetOffset, getCollapsedOffset());
            int b = (getCollapsedOffset() - l) + headerHeight;
            int t = b - bottomMargin;
            stubView.layout(0, t, getWidth(), b);

            EventBus.post(new StubLayoutEvent());
        }
    }

    @Override
    public final void setNightMode(boolean value) {
        if (value != nightMode) {
            nightMode = value;
        }
    }

    /**
     * Landscape has no collapsing range, so every bounded offset there becomes 0.
     */
    public final int getCollapsedOffset() {
        return landscape ? 0 : maxOffset;
    }

    /**
     * Each page's onPageMoved receives the bounded offset together with the collapsed offset.
     * updatingPages is true only while this loop runs.
     */
    public final void updatePages(int offset) {
        int offset2 = MathUtils.clamp(0, offset, getCollapsedOffset());
        this.updatingPages = true;

        PageAdapter adapter = this.pageManager;
        int maxOffset = getCollapsedOffset();
        int selectedPosition = adapter.selectedPosition;

        for (int i = 0; i < adapter.pages.size(); i++) {
            adapter.pages.get(i).onPageMoved(offset2, maxOffset);
        }

        this.updatingPages = false;
    }

    /**
     * When collapsing, animateTo runs while the field still holds the old value, so its snap check
     * sees the state before the change. Height becomes -1 (MATCH_PARENT) when expanded and -2
     * (WRAP_CONTENT) otherwise. The cast requires FrameLayout.LayoutParams from the parent.
     */
    public final void setExpanded(boolean expanded) {
        if (!expanded) {
            animateTo(getTargetOffset());
        }
        this.expanded = expanded;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        LayoutParams layoutParams1 = (LayoutParams) layoutParams;
        if (this.expanded) {
            layoutParams1.height = -1;
        } else {
            layoutParams1.height = -2;
        }
        setLayoutParams(layoutParams1);
        View header = this.findViewById(R.id.speed_dial_pager);
        // The speed_dial_pager (the same id as viewPager) is hidden, not removed, while expanded,
        // so it keeps its layout space.
        header.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The comparison depends on the mode: targetOffset is checked while expanded, and scrollOffset
     * otherwise.
     */
    public final boolean isAtRest() {
        return expanded ? targetOffset == getCollapsedOffset() : scrollOffset == getCollapsedOffset();
    }

    public final int getTargetOffset() {
        return MathUtils.clamp(0, targetOffset, getCollapsedOffset());
    }

    /**
     * Can return null; animateTo checks for it.
     */
    public final PageInfo getCurrentScrollView() {
        return this.pageManager.getPageInfo(this.viewPager.getCurrentItem());
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(receiver);
        // Orientation is read before updateAllPages because getExpandedOffset depends on it.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        pageManager.updateAllPages(getExpandedOffset());
        if (needsInit) {
            animateTo(0);
            EventBus.post(new UpdateEvent(UpdateType.UPDATE));
            needsInit = false;
        }
    }

    /**
     * Ending the animator makes it jump to its final state before the offsets are recomputed. An
     * expanded view is then moved to the collapsed offset of the new orientation.
     */
    @Override protected void onConfigurationChanged(Configuration newConfig) {
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        pageManager.updateAllPages(getExpandedOffset());
        if (animator != null) {
            animator.end(); 
        }
        if (expanded) {
            animateTo(getCollapsedOffset());
        }
        EventBus.post(new ContentChangedEvent());
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(receiver);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (CollapsingHeaderLayout) findViewById(R.id.speed_dial_pager);
        // inflate() replaces the ViewStub in the hierarchy, and stubView keeps the inflated view.
        stubView = ((ViewStub) findViewById(R.id.speeddial_stub)).inflate();
        shadowView = findViewById(R.id.oupeng_sd_pull_tab_shadow);
        headerView = findViewById(R.id.speeddial_header);
        Resources resources = getResources();
        peekHeight = resources.getDimensionPixelSize(R.dimen.sdpeekheight);
        headerHeight = resources.getDimensionPixelSize(R.dimen.speeddialheight);
        bottomMargin = resources.getDimensionPixelSize(R.dimen.sdbottommargin);
        maxOffset = bottomMargin - headerHeight;
        scrollOffset = 0;
        initialOffset = 0;
        // landscape still holds its default false here, so getCollapsedOffset returns maxOffset.
        expandedOffset = this.initialOffset + this.getCollapsedOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The navigation gesture handler gets the first look. When it consumes the event, the
        // default handling is skipped.
        return NavigationGestureHandler.instance.onTouchEvent(e, this) || super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The stub is placed from the current scrollOffset, while the pager and shadow fill the
        // whole container.
        layoutStub(scrollOffset);
        viewPager.layout(0, 0, r - l, b - t);
        if (shadowView != null) {
            shadowView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return NavigationGestureHandler.instance.onTouchEvent(e, this) || super.onTouchEvent(e);
    }
}
