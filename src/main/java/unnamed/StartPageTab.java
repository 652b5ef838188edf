/*
 * One tab's view of the shared start page. All tabs return the controller's single root view and
 * pager; each keeps only its page index, title, saved pager hierarchy and visibility flags. While
 * shown, a tab is the pager's page-change listener, so selections update its title and URL, post a
 * ResourceHolder and log the switch. isActive and isShown make repeated show/hide and resume/pause
 * calls no-ops. Hide saves the hierarchy so enterFullscreen can later restore this tab's position.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

public final class StartPageTab implements TabContent, ViewPager.OnPageChangeListener {
    /**
     * Filled by saveState and preferred over the shared static snapshot when restoring.
     */
    SparseArray<Parcelable> savedState;
    /**
     * Holds the current page's title, which getTitle returns.
     */
    String pageUrl;
    PageListener listener;
    private int pageIndex;
    /**
     * Starts at Long.MAX_VALUE so that the first switch sees a negative interval.
     */
    private long lastSwitchTime;
    /**
     * Page id from the previous switch, used as the key into typeNames.
     */
    private int lastType;
    /**
     * Event names for page ids 1, 3 and 4; SparseArray.get gives null for any other id.
     */
    private final SparseArray<String> typeNames;
    final PageAdapter adapter;
    private final CollapsingHeaderLayout pager;
    private final StartPageController controller;
    /**
     * isShown follows resume/pause, and isActive follows show/hide.
     */
    private boolean isShown;
    private boolean isActive;

    public StartPageTab(final StartPageController controller, final int pageIndex, final CollapsingHeaderLayout pager, final PageAdapter adapter) {
        this.lastSwitchTime = Long.MAX_VALUE;
        this.lastType = 1;
        this.typeNames = new SparseArray<String>();
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.pager = pager;
        this.adapter = adapter;
        this.updateUrl();
        this.typeNames.put(1, EventType.FAVORITE.getString());
        this.typeNames.put(3, EventType.SEARCH.getString());
        this.typeNames.put(4, EventType.STARTPAGE_PORTAL.getString());
    }

    /**
     * True installs the listener unless it is already installed. False removes it only if it is
     * the installed one, so one tab cannot detach another tab's listener.
     */
    private void setCurrentListener(final boolean b, final ViewPager.OnPageChangeListener b2) {
        if (b && this.pager.pageChangeListener.delegate != b2) {
            this.pager.setOnPageChangeListener(b2);
        } else if (!b && this.pager.pageChangeListener.delegate == b2) {
            this.pager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
        }
    }

    private void recordPageSwitch(final int lastType) {
        // If the previous page was left within 1000 ms (3000 ms when its id was 2), an extra UI
        // event is posted for it, and every switch is logged for the new id. Switching 600 ms
        // after landing on id 1 posts the event for id 1. A negative interval, as on the first
        // switch, counts as long enough.
        final long currentTimeMillis = System.currentTimeMillis();
        final long n = currentTimeMillis - this.lastSwitchTime;
        boolean b;
        if (n < 0) {
            b = true;
        } else {
            b = (n >= ((this.lastType == 2) ? 3000 : 1000));
        }
        if (!b) {
            EventLogger.postEvent(EventScope.UI, true, this.typeNames.get(this.lastType), -1);
        }
        EventLogger.logBackendEvent(EventScope.UI, this.typeNames.get(lastType));
        this.lastType = lastType;
        this.lastSwitchTime = currentTimeMillis;
    }

    private void updateUrl() {
        // Sets the title only; onPageSelected reports the URL separately.
        this.pageUrl = this.adapter.getPageTitle(this.pageIndex);
        if (this.listener != null) {
            this.listener.onTitleChanged(this.pageUrl);
        }
    }

    @Override
    public final View getView() {
        // All tabs share the controller's root view.
        return this.controller.rootView;
    }

    @Override
    public final void onPageScrolled(final int n, final float n2, final int n3) {
    }

    @Override
    public final void loadItem(final LoadCallback loadCallback, final int n, final LoadFlags loadFlags) {
        // Queues through the controller; the int is the retry counter.
        this.controller.requestLoad(this, loadCallback, n, loadFlags);
    }

    @Override
    public final void setListener(final PageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setUrl(final String s) {
        // Jumps without animation to the page the URI maps to.
        this.pager.setCurrentItem(this.adapter.indexForUri(Uri.parse(s)), false);
    }

    @Override
    public final boolean setActive(final boolean b) {
        // Changes no state; it reports whether the pager is at an edge and cannot scroll further
        // that way. True checks the last page with no more rightward scroll, and false checks the
        // first page with no more leftward scroll.
        final PageAdapter adapter = this.adapter;
        final View pageInfo = adapter.getPageInfo(adapter.selectedPosition);
        boolean b2;
        if (b) {
            b2 = (adapter.selectedPosition == adapter.getCount() - 1 && !pageInfo.canScrollHorizontally(1));
        }
        else {
            b2 = (adapter.selectedPosition == 0 && !pageInfo.canScrollHorizontally(-1));
        }
        return b2;
    }

    @Override
    public final void onPageSelected(final int pageIndex) {
        // Called while this tab is the pager's listener; the new page id feeds the URL, the
        // ResourceHolder and the switch log.
        this.pageIndex = pageIndex;
        this.updateUrl();
        if (this.listener != null) {
            this.listener.onUrlChanged(StartPageController.buildStartPageUri(this.adapter.getPageIdAt(this.pageIndex)));
        }
        final int pageIdAt = this.adapter.getPageIdAt(pageIndex);
        EventDispatcher.post(new ResourceHolder(pageIdAt));
        this.recordPageSwitch(pageIdAt);
    }

    @Override
    public final void show() {
        // No-op while already active. When a capture holds currentTab, this tab takes that role
        // with restorePending set, so the capture's end restores it; otherwise it restores its
        // pager state at once.
        if (!this.isActive) {
            this.setCurrentListener(true, this);
            final PageAdapter adapter = this.adapter;
            final int pageIndex = this.pageIndex;
            final PageItem pageItem = adapter.pages.get(pageIndex);
            if (pageItem instanceof PlaceholderPageItem) {
                ((PlaceholderPageItem)pageItem).replaceWithDelegate();
                // The adapter is told after the replacement so that the pager rebuilds that page.
                adapter.notifyDataSetChanged();
            }
            if (this.controller.currentTab != null) {
                final StartPageController controller = this.controller;
                controller.currentTab = this;
                controller.restorePending = true;
            }
            else {
                this.enterFullscreen();
                final PageAdapter adapter2 = this.adapter;
            }
            this.isActive = true;
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int n) {
    }

    @Override
    public final void loadItemLazily(final LoadCallback loadCallback, final int n, final LoadFlags loadFlags) {
        this.controller.requestShow(this, loadCallback, n, loadFlags);
    }

    @Override
    public final void hide() {
        if (this.isActive) {
            // restorePending is cleared only when it was set for this tab.
            if (!this.controller.restorePending || this.controller.currentTab != this) {
                final PageAdapter adapter = this.adapter;
            }
            else {
                this.controller.restorePending = false;
            }
            this.setCurrentListener(false, this);
            // State is saved unless a capture still holds this tab as currentTab, since
            // showRequest already saved it then.
            if (this.controller.currentTab != this) {
                this.saveState();
            }
            this.isActive = false;
        }
    }

    @Override
    public final void resume() {
        if (!this.isShown) {
            final PageAdapter adapter = this.adapter;
            this.isShown = true;
            // A VisibilityEvent is posted only on a real change of shown state.
            EventDispatcher.post(new VisibilityEvent(true));
        }
    }

    @Override
    public final void pause() {
        if (this.isShown) {
            final PageAdapter adapter = this.adapter;
            // Also hides the session-restore tip before reporting the tab as not shown.
            AppEnvironment2.getMainActivity().hideSessionRestoreTip();
            this.isShown = false;
            EventDispatcher.post(new VisibilityEvent(false));
        }
    }

    @Override
    public final void zoomIn() {
        // Resumes every page item in the adapter, not only the visible one.
        for (final PageItem pageItem : this.adapter.pages) {
            pageItem.onResume();
        }
    }

    @Override
    public final void zoomOut() {
        // Pauses every page item in the adapter.
        for (final PageItem pageItem : this.adapter.pages) {
            pageItem.onPause();
        }
    }

    @Override
    public final String getTitle() {
        return this.pageUrl;
    }

    @Override
    public final int getTabId() {
        // The tab id is the page id at the current index, not the index itself.
        return this.adapter.getPageIdAt(this.pageIndex);
    }

    @Override
    public final void enterFullscreen() {
        // Temporarily acts as the listener while restoring, then reinstates whatever listener was
        // there before. The order of preference is its own saved state, then a plain
        // setCurrentItem if no shared snapshot exists, then the shared snapshot followed by this
        // index.
        final ViewPager.OnPageChangeListener b = this.pager.pageChangeListener.delegate;
        this.setCurrentListener(true, this);
        if (this.savedState != null) {
            this.pager.restoreState(this, this.savedState);
        } else if (StartPageController.savedHierarchy == null) {
            this.pager.setCurrentItem(this.pageIndex, false);
            // Index 0 is the pager's initial item, so selecting it may trigger no onPageSelected;
            // the switch is recorded directly.
            if (this.pageIndex == 0) {
                this.recordPageSwitch(this.adapter.getPageIdAt(this.pageIndex));
            }
        } else {
            // The index is read first because restoreState can trigger onPageSelected on this tab
            // and change pageIndex.
            final int pageIndex = this.pageIndex;
            this.pager.restoreState(this, StartPageController.savedHierarchy);
            this.pager.setCurrentItem(pageIndex, false);
        }
        // Also applied when the previous listener was null, so a tab that was not listening before
        // is detached again.
        this.setCurrentListener(true, b);
    }

    @Override
    public final int getProgress() {
        // Reports the static paging slop computed by the controller.
        return StartPageController.pagingSlop;
    }

    final void saveState() {
        // A fresh array each time replaces any earlier saved state.
        this.savedState = new SparseArray<Parcelable>();
        this.pager.saveHierarchyState(this.savedState);
    }
}
