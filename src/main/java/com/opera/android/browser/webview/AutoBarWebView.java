/*
 * Adds auto-hiding of the main action bar to a web view. Scroll changes record a direction, unless
 * shouldStayHidden says to leave the bar alone. On touch up or cancel, that direction is matched
 * against the finger's travel to reveal or hide the bar through animateBar. The view's top margin
 * and vertical translation, set by applyOffset, make room for the bar, and the static helpers let
 * the scroll and runnable helper classes drive the same offsets. The action bar and browser
 * fragment are fetched lazily by initBarViews, and the event handler registered in the constructor
 * stays registered until release is called.
 */
package com.opera.android.browser.webview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.opera.android.actionbar.ActionBar;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import unnamed.ActionBarCallback;
import unnamed.AppEnvironment2;
import unnamed.AutoBarEventHandler;
import unnamed.AutoBarHideRunnable;
import unnamed.AutoBarRefreshRunnable;
import unnamed.AutoBarScrollCallback;
import unnamed.AutoBarUpdateRunnable;
import unnamed.EventBus;
import unnamed.ReflectionUtils;
import unnamed.ScrollDirection;
import unnamed.ViewUtils;

public abstract class AutoBarWebView extends NightModeWebView {
    public abstract boolean isBarEnabled();
    public abstract boolean isBarLocked();
    public abstract boolean isBarVisible();

    /**
     * Callback handed to the action bar while it animates.
     */
    private ActionBarCallback actionBarCallback = new AutoBarScrollCallback(this);
    /**
     * Last direction recorded by onScrollChanged; it is null until the first scroll change, so a
     * touch release before any scroll animates nothing.
     */
    private ScrollDirection scrollDirection;

    private ActionBar actionBar;
    private BrowserFragment browserFragment;
    private int actionBarHeight;
    private float lastTouchY;

    private Runnable showBarTask = new AutoBarRefreshRunnable(this);
    private Runnable hideBarTask = new AutoBarHideRunnable(this);
    private AutoBarEventHandler eventListener;

    /**
     * Obtained by reflection in the constructor and left null on KitKat and later.
     */
    private Object scroller; // for Fling lock
    /**
     * Starts from the saved fullscreen setting; in fullscreen the view takes no top margin for the
     * bar.
     */
    private boolean fullscreen;

    public AutoBarWebView(final Context context) {
        super(context);

        fullscreen = SettingsManager.getInstance().getBooleanValue("fullscreen");

        // On API 15 and below the scroller is a field of the view itself; on 16 to 18 it sits on
        // the provider object; newer releases are not probed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            scroller = ReflectionUtils.getFieldValueOrDefault(this, "mScroller", null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Object provider = ReflectionUtils.getFieldValueOrDefault(this, "mProvider", null);
            scroller = ReflectionUtils.getFieldValueOrDefault(provider, "mScroller", null);
        }

        // Bar height in pixels, used both as the top margin and as the translation when hiding.
        actionBarHeight = getResources().getDimensionPixelSize(2131492967);

        eventListener = new AutoBarEventHandler(this, (byte) 0);
        EventBus.register(eventListener);
        initBarViews();
    }

    /**
     * Applies both offsets and requests a layout only when one of them changed. Without layout
     * params it installs full-size margin params, which always counts as a change. Example: margin
     * 48 and translation 0 on a view already at 48 and 0 does nothing.
     */
    private void applyOffset(final int topMargin, final int translationY) {
        boolean changed = false;

        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        if (layoutParams != null) {
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                changed = true;
            }
        } else {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = topMargin;
            setLayoutParams(params);
            changed = true;
        }

        if (getTranslationY() != translationY) {
            setTranslationY(translationY);
            changed = true;
        }

        if (changed) {
            // need to make view relayout
            requestLayout();
        }
    }

    // Static accessors used by the helper classes of this view.
    public static void translateBar(final AutoBarWebView view, final int offset) {
        view.applyOffset(0, offset);
    }

    public static boolean isStayHidden(final AutoBarWebView view) {
        return view.shouldStayHidden();
    }

    public static void postBarUpdate(final AutoBarWebView view) {
        ThreadUtils.postOnUiThread(new AutoBarUpdateRunnable(view));
    }

    public static void setTopMargin(final AutoBarWebView view, final int topMargin) {
        // The reverse of translateBar: the margin is set and the translation is reset to 0.
        view.applyOffset(topMargin, 0);
    }

    public static void initBar(final AutoBarWebView view) {
        view.initBarViews();
    }

    /**
     * Reveal hands the bar showBarTask. Hide first gives margin 0 and translation equal to the bar
     * height, which keeps the content where it was, and then hands the bar hideBarTask.
     */
    private void animateBar(final boolean reveal) {
        initBarViews();

        // Assigned before every animation so the bar calls back into this view's
        // AutoBarScrollCallback.
        actionBar.scrollCallback = actionBarCallback;

        if (reveal) {
            actionBar.setShown(true, showBarTask);
        } else {
            applyOffset(0, actionBarHeight);
            actionBar.setShown(false, hideBarTask);
        }
    }

    public static ActionBar getActionBar(final AutoBarWebView view) {
        return view.actionBar;
    }

    public static int getActionBarHeight(final AutoBarWebView view) {
        return view.actionBarHeight;
    }

    /**
     * Fills only missing references, so repeated calls are cheap. Either may stay null, which
     * shouldStayHidden treats as a reason to leave the bar alone.
     */
    private void initBarViews() {
        if (actionBar == null) {
            actionBar = AppEnvironment2.getMainActivity().getOperaActionBar();
        }

        if (browserFragment == null) {
            browserFragment = (BrowserFragment) AppEnvironment2.getMainActivity().getFragmentManager().
                    findFragmentById(2131558905);
        }
    }

    /**
     * A true result forces STOP in onScrollChanged, so a later touch release animates nothing.
     */
    private boolean shouldStayHidden() {
        // Leave the bar alone in fullscreen mode, without action bar or fragment,
        // when the bar is locked or when this view is not visible
        return fullscreen || actionBar == null || browserFragment == null
                || actionBar.isLockedFor(browserFragment.activeTab) || isBarLocked()
                || !ViewUtils.isLocallyVisible(this);
    }

    public final void setFullscreen(final boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            initBarViews();
            // Example: with a 48-pixel bar, leaving fullscreen sets top margin 48 and entering it
            // sets 0; the translation is reset either way.
            applyOffset(fullscreen ? 0 : actionBarHeight, 0);
        }
    }

    @Override
    public final void scrollPage(final boolean down, final boolean keepScrolling) {
        // Stop a running fling before paging.
        if (!keepScrolling) {
            Object finished = ReflectionUtils.invokeMethod(scroller,
                    "isFinished", null, new Object[0]);

            if (finished == null || !(Boolean) finished) {
                ReflectionUtils.invokeMethod(scroller, "abortAnimation", null, new Object[0]);
            }
        }
        super.scrollPage(down, keepScrolling);
    }

    @Override
    public void release() {
        // Unregisters this class's own listener; super.release then drops the night-mode one.
        EventBus.unregister(eventListener);
        super.release();
    }

    @Override
    public final int getMaxScrollY() {
        // Example: scroll range 3000 and height 800 give 2200; content shorter than the view gives
        // a negative value.
        return super.computeVerticalScrollRange() - getHeight();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initBarViews();
        applyOffset(fullscreen ? 0 : actionBarHeight, 0);
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (!shouldStayHidden()) {
            // t is the new vertical scroll offset, so t above oldt means the offset grew.
            if (t > oldt) { // scrolling up
                scrollDirection = ScrollDirection.UP;
            } else if (t < oldt) { // scrolling down
                scrollDirection = ScrollDirection.DOWN;
            } else {
                scrollDirection = ScrollDirection.STOP;
            }
        } else {
            scrollDirection = ScrollDirection.STOP;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the press position is kept; movement in between is not tracked here.
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_CANCEL:
            // Example: press at y 400 and release at y 600 after the offset shrank gives DOWN with
            // the finger moved down, so the bar is revealed. Any mismatch leaves the bar alone.
            case MotionEvent.ACTION_UP: {
                // Treat cancel and up the same.
                if (lastTouchY < touchY && scrollDirection == ScrollDirection.DOWN) {
                    // Finger moved down the screen...
                    animateBar(true);
                } else if (lastTouchY > touchY && scrollDirection == ScrollDirection.UP) {
                    // Finger moved up the screen...
                    animateBar(false);
                }
                break;
            }
        }
        // The event always reaches the web view, so bar handling never consumes touches.
        return super.onTouchEvent(event);
    }
}
