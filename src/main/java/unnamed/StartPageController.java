/*
 * Owns the start page. It inflates the layout, wires the collapsing pager to a PageAdapter, and
 * builds StartPageTab instances for start-page URIs as the TabContentFactory. Capture requests
 * from tabs arrive through requestLoad or requestShow. While isStartPageShown holds, they are
 * answered at once from the cached currentInfo; otherwise they queue in pendingRequests and run
 * one at a time through ThumbnailCaptureRunnable, which calls onRequestFinished to start the next.
 * The animator fields, hiddenForLoad, restorePending and currentTab are shared state changed by
 * the surrounding listener, runnable and tab classes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.settings.SettingsManager;
import com.opera.android.startpage.StartPageContainerView;

import java.util.LinkedList;
import java.util.List;

public final class StartPageController implements TabContentFactory {
    /**
     * Pager hierarchy captured on the first StartPageLoadedEvent and shared by all tabs; a tab
     * without its own saved state restores from it.
     */
    static SparseArray<Parcelable> savedHierarchy;
    /**
     * Computed in the constructor and reported by StartPageTab.getProgress; because it is static,
     * the last constructed controller's value wins.
     */
    static int pagingSlop;
    protected final CollapsingHeaderLayout pager;
    protected final PageAdapter adapter;
    protected final BrowserHost host;
    protected final View rootView;
    /**
     * Set when a tab is shown while a capture holds currentTab; cleared by that tab's hide or when
     * the capture queue drains.
     */
    protected boolean restorePending;
    /**
     * Target of both overlay animators; resetOverlay returns it to empty, opaque and unscaled.
     */
    final ImageView overlayImage;
    View headerView;
    StartPageContainerView containerView;
    /**
     * Non-null while an overlay show or hide is running or prepared. The listeners null these on
     * end or cancel, and updateOverlay uses the nulls to tell whether an animation is in flight.
     */
    Animator showAnimator;
    Animator hideAnimator;
    /**
     * True when showRequest had to switch the root view from GONE to INVISIBLE for a capture, so
     * the last capture can put it back.
     */
    boolean hiddenForLoad;
    public OffsetChangeListener offsetListener;
    /**
     * Set once a header capture is cached in currentInfo. Item-removed, scope-changed and
     * content-changed events clear it, which forces the next request to capture again.
     */
    boolean pendingReload;
    /**
     * Last header capture, held with one acquire while cached.
     */
    PageLoadResult currentInfo;
    /**
     * Tab whose pager state a capture has displaced; enterFullscreen restores it when the queue
     * empties.
     */
    protected StartPageTab currentTab;
    private boolean active;
    /**
     * FIFO of capture requests; only the head is being captured, and a request is dispatched only
     * when it becomes the head.
     */
    private final List<PendingRequest> pendingRequests = new LinkedList<PendingRequest>();

    public StartPageController(BrowserHost host, Context ctx) {
        this.host = host;
        this.rootView = LayoutInflater.from(ctx).inflate(R.layout.speed_dial_with_background, null);
        this.overlayImage = (ImageView) this.rootView.findViewById(R.id.start_page_transition_overlay);
        this.headerView = this.rootView.findViewById(R.id.sd_header);
        this.pager = (CollapsingHeaderLayout) this.rootView.findViewById(R.id.speed_dial_pager);
        // Starts inactive, which locks pager swiping until the first StartPageLoadedEvent
        // activates it.
        this.setActive(false);
        this.adapter = new PageAdapter(ctx, host);
        this.pager.setAdapter(this.adapter);
        this.adapter.setPageListener(new PagerOffsetListener(this));
        CollapsingHeaderLayout pagerContainer = this.pager;
        int pages = this.adapter.getCount();
        int oldPageLimit = pagerContainer.getOffscreenPageLimit();
        // Keeps every other page alive offscreen: 4 pages give a limit of 3, and 1 page would give
        // 0, which is raised to 1.
        int newPageLimit = pages - 1;
        if (newPageLimit <= 0) {
            new StringBuilder("Requested offscreen page limit ").append(newPageLimit).append(" too small; defaulting to 1");
            newPageLimit = 1;
        }
        if (newPageLimit != oldPageLimit) {
            pagerContainer.setOffscreenPageLimit(newPageLimit);
        }
        // Handlers for load, icon and content events are registered on the main event thread.
        EventDispatcher.register(new StartPageEventHandler(this, (byte) 0), EventThread.Main);
        View depPager = this.rootView.findViewById(R.id.speed_dial_dep_pager);
        // Only a StartPageContainerView gets the adapter and takes part in header offsets; any
        // other view found here is ignored.
        if (depPager instanceof StartPageContainerView) {
            this.containerView = (StartPageContainerView) depPager;
            this.containerView.pageManager = this.adapter;
        }
        ViewConfiguration configuration = ViewConfiguration.get(ctx);
        // Paging slop is the smaller of the dimension resource and two less than the lesser system
        // slop; resource 24, touch slop 16 and paging slop 32 give min(24, 14) = 14.
        pagingSlop = Math.min(ctx.getResources().getDimensionPixelSize(R.dimen.start_page_paging_slop), Math.min(configuration.getScaledTouchSlop(), configuration.getScaledPagingTouchSlop()) - 2);
    }

    // Shows or hides the overlay icon, animating it unless battery saving is on.
    static void updateOverlay(StartPageController controller, boolean selected, Drawable icon) {
        // Nothing happens if the layout lacks the start-page button.
        View button = controller.rootView.findViewById(R.id.speed_dial_opera_button);
        if (button != null) {
            int visible = button.getVisibility();
            if (selected) {
                // A pending hide is cancelled so its listener resets the overlay synchronously,
                // before the new drawable is set below.
                if (controller.hideAnimator != null) {
                    controller.hideAnimator.cancel();
                }
                // Without an icon, the default large plus drawable is shown.
                Drawable drawable = icon == null ? button.getContext().getResources().getDrawable(R.drawable.large_plus_button)
                        : icon;
                controller.overlayImage.setImageDrawable(drawable);
                // Starts only from the normal state, where the button is not visible;
                // setControlsVisible(false) then shows the button and hides the dependent pager.
                if (controller.showAnimator == null && visible != View.VISIBLE) {
                    controller.setControlsVisible(false);
                    EventDispatcher.post(new UpdateEvent(UpdateType.ALIGN_TO_ACTION_BAR));
                    // With battery saving on, the controls still switch, but no show animation
                    // plays and so no hide animation follows it.
                    if (!SettingsManager.getInstance().getBooleanValue("battery_save_mode")) {
                        if (controller.showAnimator == null) {
                            controller.showAnimator = AnimatorInflater.loadAnimator(AppEnvironment2.getAppContext(), R.animator.big_plus_show_animator);
                            controller.showAnimator.setTarget(controller.overlayImage);
                            controller.showAnimator.addListener(new ShowAnimationEndListener(controller));
                        }
                        controller.showAnimator.start();
                    }
                }
            } else if (controller.showAnimator != null) {
                controller.showAnimator.cancel();
            } else if (controller.hideAnimator == null && visible == View.VISIBLE) {
                controller.exitStartPage();
            }
        }
    }

    /**
     * Prepares a queued capture. If the active tab is a start page, its pager state is saved and
     * it becomes currentTab, to be restored when the queue empties. A GONE root view is made
     * INVISIBLE so it takes part in layout for the capture.
     */
    final void showRequest(PendingRequest request, int retryCounter, LoadFlags flags) {
        TabContent wrapped = this.host.getActiveTab().getSessionState();
        if (wrapped instanceof StartPageTab) {
            this.currentTab = (StartPageTab) wrapped;
            this.currentTab.saveState();
        }
        if (this.rootView.getVisibility() == View.GONE) {
            this.rootView.setVisibility(View.INVISIBLE);
            this.hiddenForLoad = true;
        }
        this.dispatchRequest(request, retryCounter, flags);
    }

    private void setActive(boolean enabled) {
        this.active = enabled;
        // Swiping is locked whenever the controller is inactive.
        this.pager.swipeLocked = !enabled;
    }

    public static String buildStartPageUri(int tabId) {
        // The integer is a page id, which createContent maps back through indexForUri.
        return "operaui://startpage?idx=" + tabId;
    }

    /**
     * Static entry used by StartPageEventHandler to unlock swiping once the start page has loaded.
     */
    static void activate(StartPageController controller) {
        controller.setActive(true);
    }

    private void dispatchRequest(PendingRequest request, int retryCounter, LoadFlags flags) {
        // Puts the request's tab into the pager through enterFullscreen, then posts the capture to
        // a later turn of the message loop rather than running it inside this call.
        ThumbnailCaptureRunnable captureRunnable = new ThumbnailCaptureRunnable(this, request, flags, retryCounter);
        request.tab.enterFullscreen();
        new Handler().post(captureRunnable);
    }

    private void setControlsVisible(boolean visible) {
        // The button and the dependent pager toggle in opposite ways: true makes the button GONE
        // and the pager VISIBLE, and false shows the button and makes the pager INVISIBLE.
        ViewUtils.setVisibilityResettingAlpha(this.rootView.findViewById(R.id.speed_dial_opera_button), visible ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibilityResettingAlpha(this.rootView.findViewById(R.id.speed_dial_dep_pager), visible ? View.VISIBLE : View.INVISIBLE);
    }

    final boolean isStartPageShown() {
        View depPager = this.rootView.findViewById(R.id.speed_dial_dep_pager);
        // True only when a header capture is cached and still matches the screen: portrait,
        // pendingReload set, current page with id 1, night mode off and the dependent pager
        // visible. Callers then reuse currentInfo instead of capturing.
        return DeviceInfoUtils.isPortrait(AppEnvironment2.getMainActivity()) && this.pendingReload && this.pager.getCurrentItem() == this.adapter.findPageIndexById(1) && !SettingsManager.getInstance().getBooleanValue("night_mode") && depPager != null && depPager.getVisibility() == View.VISIBLE;
    }

    final void exitStartPage() {
        // Leaves overlay mode: clears the overlay, restores the controls, posts the dismissal and
        // an update, and re-enters fullscreen UI when that setting is on.
        this.resetOverlay();
        this.setControlsVisible(true);
        EventDispatcher.post(new OverlayDismissedEvent());
        EventDispatcher.post(new UpdateEvent(UpdateType.UPDATE));
        if (SettingsManager.getInstance().getBooleanValue("fullscreen")) {
            AppEnvironment2.getMainActivity().enterFullscreenModeUI(true, true, false);
        }
    }

    public final int getCurrentPageId() {
        // Page id of the pager's current item, looked up through the adapter's page list.
        return this.adapter.pages.get(this.pager.getCurrentItem()).getPageId();
    }

    @Override
    public final TabContent createContent(Uri uri) {
        // An unparsable or unsupported URI, or an index outside 0..count-1, falls back to the page
        // with id 1; with 3 pages, an index of 5 is replaced.
        int pageIndex = -1;
        try {
            pageIndex = this.adapter.indexForUri(uri);
        } catch (NumberFormatException e) {
        } catch (UnsupportedOperationException e) {
        }
        if (pageIndex < 0 || pageIndex >= this.adapter.getCount()) {
            pageIndex = this.adapter.findPageIndexById(1);
        }
        return new StartPageTab(this, pageIndex, this.pager, this.adapter);
    }

    public final void navigateToPage(int pageId) {
        TabContent t = this.host.getActiveTab().getSessionState();
        // The page switch happens in place only when the active tab already shows the start page
        // and the controller is active; otherwise the active tab loads the start-page URI for that
        // id.
        if (t instanceof StartPageTab && this.active) {
            // The current page is refreshed before switching away from it.
            this.adapter.pages.get(this.pager.getCurrentItem()).onRefresh();
            PageInfo pageInfo = this.adapter.getPageInfo(this.pager.getCurrentItem());
            if (pageInfo != null) {
                // The page is still moving if it is being dragged or its scroller has not finished.
                boolean curPageVisible;
                // Read reflectively, and false is used if the field cannot be read.
                boolean isBeingDragged = ReflectionUtils.getFieldValueOrDefault(pageInfo, "mIsBeingDragged", Boolean.valueOf(false)).booleanValue();
                if (isBeingDragged) {
                    curPageVisible = true;
                } else {
                    boolean scrollerFinished = true;
                    if (pageInfo.scroller != null) {
                        // If isFinished cannot be invoked or returns a non-Boolean, the scroller
                        // counts as finished.
                        Object result = ReflectionUtils.invokeMethod(pageInfo.scroller, "isFinished", null, new Object[0]);
                        if (result instanceof Boolean) {
                            scrollerFinished = ((Boolean) result).booleanValue();
                        }
                    }
                    // Besides a running scroller, a refresh state that is not idle also counts as
                    // moving.
                    curPageVisible = !(scrollerFinished & pageInfo.refreshState.isIdle());
                }
                // The zero-distance scroll is applied to a moving page only when switching to a
                // different page.
                if (curPageVisible && this.pager.getCurrentItem() != this.adapter.findPageIndexById(pageId)) {
                    pageInfo.smoothScrollBy(0, 0);
                }
            }
            this.pager.setCurrentItem(this.adapter.findPageIndexById(pageId), true);
            // The page being left, if it pages horizontally, is returned to its first inner page.
            if (pageInfo instanceof PagableHorizontalScrollView) {
                PagableHorizontalScrollView pagableHorizontalScrollView = (PagableHorizontalScrollView) pageInfo;
                if (pagableHorizontalScrollView.currentPage != 0) {
                    pagableHorizontalScrollView.scrollToPage(0);
                }
            }
        } else {
            this.host.getActiveTab().loadUrl(buildStartPageUri(pageId), OpenSource.UiLink);
        }
    }

    /**
     * Synchronized with onRequestFinished so that queue changes do not interleave. A cached header
     * capture answers at once. Otherwise the request is appended, and processing starts only if it
     * is now the sole entry; later entries wait for onRequestFinished. If the tab is already the
     * pager's listener, the start is posted; otherwise showRequest runs inline.
     */
    public final synchronized void requestLoad(StartPageTab tab, LoadCallback callback, int retryCounter, LoadFlags flags) {
        if (this.isStartPageShown()) {
            PageLoadResult resultCopy = this.currentInfo;
            callback.onResult(resultCopy);
        } else {
            PendingRequest request = new PendingRequest(tab, callback, (byte) 0);
            this.pendingRequests.add(this.pendingRequests.size(), request);
            if (this.pendingRequests.size() <= 1) {
                if (this.pager.pageChangeListener.delegate == tab) {
                    new Handler().post(new PostSwitchRunnable(this, request, retryCounter, flags));
                } else {
                    this.showRequest(request, retryCounter, flags);
                }
            }
        }
    }

    /**
     * Drops the head and dispatches the next request with the finishing request's retry counter
     * and flags. It returns false on an empty queue, telling the capture to restore the pager. It
     * requires a non-empty queue, because remove(0) on an empty LinkedList throws
     * IndexOutOfBoundsException.
     */
    final synchronized boolean onRequestFinished(int retryCounter, LoadFlags flags) {
        this.pendingRequests.remove(0);
        if (this.pendingRequests.isEmpty()) {
            return false;
        } else {
            this.dispatchRequest(this.pendingRequests.get(0), retryCounter, flags);
            return true;
        }
    }

    final void resetOverlay() {
        // Undoes whatever the animators left: no drawable, full opacity and unit scale.
        this.overlayImage.setImageDrawable(null);
        this.overlayImage.setAlpha(1f);
        this.overlayImage.setScaleX(1f);
        this.overlayImage.setScaleY(1f);
    }

    /**
     * Like requestLoad, but when no cached capture applies it always defers queueing to a later
     * turn through PostLoadRunnable; requestLoad then repeats the cache check.
     */
    public final void requestShow(StartPageTab tab, LoadCallback callback, int retryCounter, LoadFlags flags) {
        if (this.isStartPageShown()) {
            PageLoadResult resultCopy = this.currentInfo;
            callback.onResult(resultCopy);
        } else {
            new Handler().post(new PostLoadRunnable(this, tab, callback, retryCounter, flags));
        }
    }

    public final String getPageTitle(int id) {
        // Takes a page id, not a pager index.
        return this.adapter.getPageTitle(this.adapter.findPageIndexById(id));
    }

    public final void scrollToPage(int id) {
        // Jumps without animation, unlike navigateToPage.
        this.pager.setCurrentItem(this.adapter.findPageIndexById(id), false);
    }
}
