/*
 * Web view that can cover its content with an overlay view for night mode, and that tracks the
 * scroll and load state other features rely on. Loads and reloads set programmaticScroll, which
 * blocks scroll computation and non-top scrollTo calls until a touch, trackball event, page scroll
 * or resetScrollFlag clears it. The overlay is sized to the largest content size recorded by
 * updateMaxScroll, shown by showOverlay and followed by a posted hideOverlayTask, with hidePending
 * tracking whether that task is queued. Touches feed a velocity tracker so that a fast fling
 * reaching the bottom posts one ToggleFlag event per gesture.
 */
package com.opera.android.browser.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.CompatWebView;
import unnamed.EventBus;
import unnamed.NavigationGestureHandler;
import unnamed.NightModeActionModeCallback;
import unnamed.NightModeEventHandler;
import unnamed.NightModeRefreshRunnable;
import unnamed.NightModeScrollRunnable;
import unnamed.NightModeTouchBlocker;
import unnamed.ReflectionUtils;
import unnamed.ScrollEditIntoViewRunnable;
import unnamed.ToggleFlag;
import unnamed.UrlUtils2;
import unnamed.WebViewHelper;

public class NightModeWebView extends CompatWebView {
    /**
     * Volatile so other threads see the latest values. pageUrl is re-read on each recordUrl, while
     * requestedUrl and validUrl keep their last accepted value.
     */
    public volatile String pageUrl, requestedUrl, validUrl;
    public View overlayView;
    /**
     * True while hideOverlayTask is posted; cancelHide relies on it to decide whether to remove
     * the task.
     */
    public boolean hidePending;
    public boolean interactionLocked;

    protected boolean nightMode;
    /**
     * Set by loads and reload. While it is set, computeScroll is skipped and scrollTo only goes
     * through for y of 0 or less.
     */
    protected boolean programmaticScroll;

    private static String TAG = "NightModeWebView";

    /**
     * Largest content width and height seen so far; they only grow.
     */
    private int maxScrollWidth;
    private int maxScrollHeight;
    /**
     * nanoTime of the last showOverlay call.
     */
    private long lastScrollTime;
    /**
     * Half the platform's scaled maximum fling velocity, in pixels per second; a release at or
     * above it counts as a fling.
     */
    private float maxFlingVelocity;
    /**
     * Absolute vertical velocity of the last release, reset to 0 on each press.
     */
    private float flingVelocity;
    /**
     * Limits the bottom event to one per gesture; cleared on each press.
     */
    private boolean bottomReached;

    private NightModeEventHandler busListener;
    private EditText webTextView;
    private Method cachedMethod;

    private Runnable hideOverlayTask = new NightModeRefreshRunnable(this);
    private final Runnable restoreNightTask = new NightModeScrollRunnable(this);
    private final Runnable resetScrollTask = new ScrollEditIntoViewRunnable(this);
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    public NightModeWebView(final Context context) {
        super(context);
        initView(context);
    }

    public NightModeWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NightModeWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Static accessors used by the helper classes of this view.
    public static EditText getWebTextView(final NightModeWebView view) {
        return view.webTextView;
    }

    public static Method setCachedMethod(final NightModeWebView view, final Method method) {
        view.cachedMethod = method;
        return method;
    }

    public static Method getCachedMethod(final NightModeWebView view) {
        return view.cachedMethod;
    }

    public static Runnable getRestoreNightTask(final NightModeWebView view) {
        return view.restoreNightTask;
    }

    public static Runnable getResetScrollTask(final NightModeWebView view) {
        return view.resetScrollTask;
    }

    public static String getPageUrl(final NightModeWebView view) {
        return view.pageUrl;
    }

    public static View getOverlayView(final NightModeWebView view) {
        return view.overlayView;
    }

    public static void cancelPendingHide(final NightModeWebView view) {
        view.cancelHide();
    }

    public static void refreshMaxScroll(final NightModeWebView view) {
        view.updateMaxScroll();
    }

    /**
     * Scrolls the view down by the given amount unless it is already at the bottom.
     */
    public static void scrollDownBy(final NightModeWebView view, final int dy) {
        // Example: offset 2000 with a max of 2200 scrolls by dy, while an offset of 2200 or more
        // does nothing.
        if (view.getScrollY() < view.getMaxScrollY()) {
            view.scrollBy(0, dy);
        }
    }

    /**
     * Tells the page script about a changed turbo status.
     */
    public static void notifyTurboStatus(final NightModeWebView view, final boolean enabled) {
        // The script calls the page's onTurboStatusChanged with 1 or 0, and only when the page
        // defines it as a function.
        WebViewHelper.executeScript(view,
                "if (typeof(__OP__dispatch.onTurboStatusChanged) == \"function\" ){ __OP__dispatch.onTurboStatusChanged("
                        + (enabled ? 1 : 0) + ") }");
    }

    /**
     * Grows the recorded content size; true when it grew.
     */
    public final boolean updateMaxScroll() {
        // Example: a recorded 1080 by 3000 and a new range of 1080 by 3500 update only the height
        // and return true. A smaller range never shrinks the record.
        final int width = super.computeHorizontalScrollRange();
        final int height = super.computeVerticalScrollRange();
        boolean grown = false;

        if (maxScrollWidth < width) {
            maxScrollWidth = width;
            grown = true;
        }

        if (maxScrollHeight < height) {
            maxScrollHeight = height;
            grown = true;
        }
        return grown;
    }

    /**
     * Runs from every constructor; the null check keeps a single overlay child.
     */
    private void initView(final Context context) {
        if (overlayView == null) {
            overlayView = new View(context);
            overlayView.setBackgroundColor(getResources().getColor(2131361898));
            overlayView.setVisibility(View.GONE);
            overlayView.setOnTouchListener(new NightModeTouchBlocker(this));
            addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Registered here and unregistered only in release.
        busListener = new NightModeEventHandler(this, (byte) 0);
        EventBus.register(busListener);

        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity() / 2f;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Shows the overlay layer and discards the pending hide request.
     */
    public final void showOverlay() {
        // Any queued hideOverlayTask is removed first, so only a later showOverlayDelayed can
        // schedule it again.
        cancelHide();
        lastScrollTime = System.nanoTime();

        // The overlay is only enlarged, to the recorded content size, so it spans content beyond
        // the screen; an overlay that is already big enough keeps its params.
        if (overlayView.getMeasuredWidth() < maxScrollWidth
                || overlayView.getMeasuredHeight() < maxScrollHeight) {
            final ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
            layoutParams.width = maxScrollWidth;
            layoutParams.height = maxScrollHeight;
            overlayView.setLayoutParams(layoutParams);
        }
        // Brought to front so it stays above children added after it.
        overlayView.bringToFront();

        if (overlayView.getVisibility() != VISIBLE) {
            overlayView.setVisibility(VISIBLE);
        }
    }

    /**
     * Schedules a hide request for the visible layer, so it will be hidden in the given
     * amount of time
     *
     * @param delay delay in milliseconds
     */
    public final void showOverlayDelayed(final long delay) {
        // Nothing is posted while the overlay is not visible, and hidePending then keeps its
        // value. Example: 500 runs hideOverlayTask half a second later.
        if (overlayView.getVisibility() == VISIBLE) {
            postDelayed(hideOverlayTask, delay);
            hidePending = true;
        }
    }

    /**
     * Cancel a pending hide request.
     *
     * This will have no effect if nothing is pending.
     */
    private void cancelHide() {
        if (hidePending) {
            removeCallbacks(hideOverlayTask);
            hidePending = false;
        }
    }

    /**
     * Record URL settings.
     *
     * @param initialUrl URL as requested to the view (original URL)
     */
    public final void recordUrl(final String initialUrl) {
        // pageUrl follows the view's current URL even when initialUrl is null.
        pageUrl = getUrl();

        if (initialUrl != null) {
            requestedUrl = initialUrl;
        }

        // validUrl changes only for URLs that UrlUtils2.isNavigableUrl accepts.
        if (UrlUtils2.isNavigableUrl(initialUrl)) {
            validUrl = initialUrl;
        }
    }

    public final void setNightMode(final boolean turnOn) {
        // A call with the current mode does nothing.
        if (nightMode != turnOn) {
            if (turnOn) {
                setBackgroundColor(getResources().getColor(2131361806));
                // Refreshes the recorded content size so a following showOverlay spans the whole
                // page.
                updateMaxScroll();
            } else {
                // Turning off removes any queued hideOverlayTask and hides the overlay directly.
                cancelHide();
                setBackgroundColor(Color.WHITE); // default
                if (overlayView.getVisibility() == VISIBLE) {
                    overlayView.setVisibility(GONE);
                }
            }
            nightMode = turnOn;
        }
    }

    /**
     * Check if a given URL is intercepted by the app.
     *
     * @param url original URL
     * @return {@code true} if the URL is intercepted
     */
    public boolean isUrlIntercepted(final String url) {
        // Non-final, so subclasses can report their own URLs as intercepted.
        return false;
    }

    @Override
    public void computeScroll() {
        // Skip scroll computation while a load is in progress.
        if (!programmaticScroll) {
            super.computeScroll();
        }
    }

    public void scrollPage(final boolean down, final boolean keepScrolling) {
        // A page step counts as deliberate scrolling, so the load flag is cleared before paging;
        // keepScrolling is not used here.
        programmaticScroll = false;
        if (down) {
            pageDown(false);
        } else {
            pageUp(false);
        }
    }

    public void release() {
        EventBus.unregister(busListener);
        // The tracker is recycled, so this view must not receive touch events afterwards.
        velocityTracker.recycle();
    }

    public int getMaxScrollY() {
        return super.computeVerticalScrollRange() - getHeight();
    }

    public Object getProvider() {
        if (WebViewHelper.supportsProvider) {
            return ReflectionUtils.getFieldValueOrDefault(this, "mProvider", null);
        }
        else {
            return null;
        }
    }

    public final void resetScrollFlag() {
        programmaticScroll = false;
    }

    public final long getTimeSinceLastScroll() {
        // Milliseconds since the last showOverlay. Example: 250,000,000 ns elapsed gives 250.
        return (System.nanoTime() - lastScrollTime) / 1000000;
    }

    @Override
    public void loadData(final String data, final String mimeType, final String encoding) {
        // Each load entry point sets the flag before the load starts, so scrollTo and
        // computeScroll are held back until user input or resetScrollFlag clears it.
        programmaticScroll = true;
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType,
            final String encoding, final String historyUrl) {
        programmaticScroll = true;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(final String url) {
        programmaticScroll = true;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> extraHeaders) {
        programmaticScroll = true;
        super.loadUrl(url, extraHeaders);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Before Jelly Bean the night overlay is shown again after a configuration change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (nightMode) {
                showOverlay();
                // The overlay is shown at once and hideOverlayTask is posted for 500 ms later.
                showOverlayDelayed(500L);
            }
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Notify once if user reached bottom by fling
        final boolean reachedBottom = t >= getMaxScrollY();
        // Example: a scaled max of 8000 gives a threshold of 4000. A release at 5000 px/s whose
        // fling reaches offset 2200 of 2200 posts ToggleFlag once, and later changes in that
        // gesture post nothing. A slow scroll to the bottom posts nothing.
        if (reachedBottom && !bottomReached
                && Math.abs(flingVelocity) >= maxFlingVelocity) {
            EventBus.post(new ToggleFlag());
            bottomReached = true;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every event is fed to the tracker so the release velocity covers the whole gesture.
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press starts a new gesture: the bottom flag and last velocity are reset and
                // the load flag is cleared.
                bottomReached = false;
                flingVelocity = 0f;
                programmaticScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                programmaticScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give pixels per second; clearing after each release keeps gestures
                // from mixing.
                velocityTracker.computeCurrentVelocity(1000);
                flingVelocity = Math.abs(velocityTracker.getYVelocity());
                velocityTracker.clear();
                break;
        }

        // The web view always gets the event first. The navigation gesture handler then sees it,
        // and if the handler claims it the result is true whatever the web view returned.
        boolean handled = super.onTouchEvent(event);
        if (NavigationGestureHandler.instance.onTouchEvent(event, this)) {
            return true;
        }
        return handled;
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent ev) {
        programmaticScroll = false;
        return super.onTrackballEvent(ev);
    }

    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX,
            final int scrollY, final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX,
            final int maxOverScrollY, final boolean isTouchEvent) {
        // When WebViewHelper disables overscroll, both max overscroll distances become 0, so the
        // page cannot be pulled past its edges.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                WebViewHelper.isOverScrollDisabled() ? 0 : maxOverScrollX,
                WebViewHelper.isOverScrollDisabled() ? 0 : maxOverScrollY, isTouchEvent);
    }

    @Override
    public void reload() {
        programmaticScroll = true;
        super.reload();
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        super.requestChildFocus(child, focused);
        // On API 15 and below, the reflected mWebTextView field is kept, when it is an EditText,
        // the first time a child takes focus.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Object mWebTextView = ReflectionUtils.getFieldValueOrDefault(this,
                    "mWebTextView", null);
            if (mWebTextView instanceof EditText && webTextView == null) {
                webTextView = (EditText) mWebTextView;
            }
        }
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // Example: during a load, scrollTo(0, 500) is dropped while scrollTo(0, 0) still moves to
        // the top.
        if (!programmaticScroll || y <= 0) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        // The caller's callback is passed on wrapped in a NightModeActionModeCallback tied to this
        // view.
        return super.startActionMode(new NightModeActionModeCallback(this, callback));
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }
}
