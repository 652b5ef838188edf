/*
 * A browser controller for a tab whose content is a TabContent view chosen by URI through a
 * content factory. It keeps a one-entry history. loadUrl and the content's URL callback change
 * that entry's URL, the title callback changes its title, and each of these also notifies the tab
 * listener. For that reason setTabListener must run first, or these calls fail on a null
 * delegateView. Showing and hiding move the shared static activeView, resume or pause the content
 * and set the active tab's progress. Loads are posted to a handler as a LoadUrlTask. Many browser
 * features here do nothing, return fixed values or only log a message.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebReferrerPolicy;

public final class PageBrowserView implements PageListener, BrowserController {
    /**
     * This field is static and shared by every instance. It names the content of the page view
     * shown most recently, and is cleared when that view hides or is destroyed while it is still
     * the one named.
     */
    public static TabContent activeView;
    private final BrowserEngine tabInfo;
    /**
     * Handler() binds to the looper of the thread that builds this object, so that thread must
     * have a looper. Queued load tasks run on it.
     */
    private final Handler handler = new Handler();
    /**
     * Null until setTabListener assigns it. loadUrl, onUrlChanged and onTitleChanged all
     * dereference it.
     */
    TabUiListener delegateView;
    /**
     * restoreHistory replaces the whole list, while setUrl and onTitleChanged edit its single item
     * in place.
     */
    SingleHistoryList history;
    private final BrowserContainer owner;
    final TabContent tabContent;

    private PageBrowserView(BrowserContainer owner, String url, BrowserEngine tabInfo) {
        this.owner = owner;
        Uri uri = Uri.parse(url);
        // A factory registered for this URI takes priority; if there is none, the default factory
        // builds the content.
        TabContentFactory contentFactory = BrowserFragment.getContentFactory(uri);
        if (contentFactory == null) {
            contentFactory = BrowserFragment.getDefaultContentFactory();
        }
        this.tabContent = contentFactory.createContent(uri);
        // Registering this view as the listener lets the content's title and URL reports feed into
        // the history entry.
        this.tabContent.setListener(this);
        this.history = new SingleHistoryList(url, this.tabContent.getTitle());
        this.tabInfo = tabInfo;
    }

    /**
     * The constructor is private, so instances come only from this method.
     */
    public static BrowserController create(BrowserContainer owner, String url, BrowserEngine tabInfo) {
        return new PageBrowserView(owner, url, tabInfo);
    }

    @Override
    public final View getContentView() {
        return this.tabContent.getView();
    }

    @Override
    public final BrowserEngine getType() {
        return this.tabInfo;
    }

    @Override
    public final boolean isSavedPage() {
        return false;
    }

    public final int getProgress() {
        return this.tabContent.getProgress();
    }

    @Override
    public final String getCurrentUrl() {
        // Reads the live entry, so the result reflects the latest loadUrl or onUrlChanged.
        return this.history.item.url;
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }

    @Override
    public final void clearFind() {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final int getFontSize() {
        // Always reports 100; no font scaling is tracked.
        return 100;
    }

    @Override
    public final void goBack() {
        Logger.log("OperaPageBrowserView", "navigation is not supported.");
    }

    public final void enterFullscreen(boolean requested) {
        if (requested) {
            this.tabContent.enterFullscreen();
        }
    }

    public final void zoomIn() {
        this.tabContent.zoomIn();
    }

    public final void zoomOut() {
        this.tabContent.zoomOut();
    }

    @Override
    public final void setTopControlsHeight(int height) {
    }

    @Override
    public final void findPrevious() {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final void refreshSettings() {
    }

    @Override
    public final void findNext() {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final boolean isPageAtEnd() {
        return false;
    }

    @Override
    public final boolean addBookmark(String title) {
        Logger.log("OperaPageBrowserView", "save page is not supported.");
        return false;
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void setTouchLocked(boolean locked) {
    }

    @Override
    public final void setOverScrollEnabled(boolean enabled) {
    }

    @Override
    public final void setTopOffset(int offset) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onDestroyView() {
    }

    @Override
    public final void setTabListener(BrowserCallbacks browserTabCallback) {
        this.delegateView = (TabUiListener) browserTabCallback;
    }

    @Override
    public final void setNavigationLocked(boolean locked) {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final int getVisibleHeight() {
        return 0;
    }

    @Override
    public final void changeTextZoom(boolean increase) {
        if (increase) {
            zoomIn();
        } else {
            zoomOut();
        }
    }

    @Override
    public final void loadDelayed(LoadCallback pageLoadCallback, LoadOption mode, int kind, LoadFlags extraFlags) {
        // Nothing loads if the factory returned no content.
        if (this.tabContent != null) {
            // Lazy goes to loadItemLazily and every other option goes to loadItem. A null mode
            // throws NullPointerException at this switch.
            switch (mode) {
                case Lazy:
                    this.tabContent.loadItemLazily(pageLoadCallback, kind, extraFlags);
                    return;
                default:
                    this.tabContent.loadItem(pageLoadCallback, kind, extraFlags);
                    return;
            }
        }
    }

    @Override
    public final boolean isHistoryEmpty() {
        return false;
    }

    @Override
    public final void applyState(ToolbarVisibility initialMode, boolean requested) {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void setScrollPosition(int x, int y) {
        Logger.log("OperaPageBrowserView", "paste is not supported.");
    }

    @Override
    public final void findText(String text) {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final Runnable cancelPendingLoad() {
        return null;
    }

    @Override
    public final void addJsBridge(Object object, String name) {
    }

    @Override
    public final void onUrlChanged(String url) {
        // The entry is updated before the listener is notified.
        this.history.setUrl(url);
        this.delegateView.onTitleChanged(url);
    }

    @Override
    public final boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void setNightModeSupported(boolean enable) {
    }

    @Override
    public final void setVisible(boolean currVisible) {
        if (currVisible) {
            // The shared pointer is taken before the content is shown, so the page shown last is
            // the one recorded.
            if (activeView != this.tabContent) {
                activeView = this.tabContent;
            }
            this.tabContent.show();
            this.tabContent.resume();
            // navigate(0) hands the entry's URL to the content every time the page is shown.
            navigate(0);
            // While the page is shown, the active tab's progress is set to 1; when it is hidden,
            // the progress gets the content's tab id instead.
            AppEnvironment2.getMainActivity().getTabManager().getActiveTab().setProgress(1);
            return;
        }
        // The pointer is cleared only if it still names this content, so hiding an older page
        // leaves a newer one recorded.
        if (activeView == this.tabContent) {
            activeView = null;
        }
        this.tabContent.pause();
        this.tabContent.hide();
        AppEnvironment2.getMainActivity().getTabManager().getActiveTab().setProgress(this.tabContent.getTabId());
    }

    @Override
    public final void onTitleChanged(String title) {
        // Only the title changes here; the entry's URL stays as it was.
        this.history.item.title = title;
        this.delegateView.onUrlChanged(title);
    }

    @Override
    public final void setLoadState(int errorPage) {
    }

    @Override
    public final void refreshHistoryEntry() {
        Logger.log("OperaPageBrowserView", "push history state is not supporteded.");
    }

    @Override
    public final void setPinchPosition(float f, float f2) {
    }

    @Override
    public final void navigate(int page) {
        // Whatever page number is passed, the content gets the URL of the single entry.
        this.tabContent.setUrl(this.history.item.url);
    }

    @Override
    public final void startDownload(String url, boolean userTypedInput, String mimeType, String rewrittenUrl, WebReferrerPolicy webReferrerPolicy, boolean createSandbox) {
        Logger.log("OperaPageBrowserView", "loading page is not supported.");
    }

    @Override
    public final void setNightMode(boolean enabled) {
    }

    @Override
    public final boolean isZoomable() {
        return false;
    }

    @Override
    public final ExtendedHandler getSavableHistory() {
        return (ExtendedHandler) getHistory();
    }

    @Override
    public final void setContextMenuHandler(ContextMenu2 menu) {
        Logger.log("OperaPageBrowserView", "context menu is not supported.");
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void setTouchHandler(ContextMenu2 contextMenu) {
    }

    @Override
    public final void destroy() {
        // Drops any queued LoadUrlTask so that none runs after destruction.
        this.handler.removeCallbacksAndMessages(null);
        // Leaves activeView alone when it names another page's content or names nothing.
        if (!(this.tabContent == null || activeView != this.tabContent)) {
            activeView = null;
        }
    }

    @Override
    public final void setRequestedOrientation(int orientation) {
    }

    @Override
    public final void restoreHistory(HistoryList history, boolean isLoading) {
        // Keeps only the list's current entry. Its URL and title go into a new single-entry list,
        // whose entry gets a new id from WebViewHelper.nextId() and an empty original URL.
        HistoryItem currentItem = history.getItem(history.getCurrentIndex());
        this.history = new SingleHistoryList(currentItem.getUrl(), currentItem.getTitle());
    }

    @Override
    public final void loadUrl(String url, OpenSource source) {
        // Delegates to the three-argument overload with a null extra.
        loadUrl(url, source, null);
    }

    @Override
    public final void loadUrl(String url, OpenSource user, String extra) {
        // Full screen is reported on and the URL is stored immediately. The posted LoadUrlTask
        // later reports full screen off, page finished and the title, so getCurrentUrl already
        // returns the new URL before those reports run.
        this.delegateView.onFullscreenChanged(true);
        this.history.setUrl(url);
        this.handler.post(new LoadUrlTask(this, url));
    }

    @Override
    public final void restoreHistory(ExtendedHandler handler) {
        // Goes through the HistoryList overload with isLoading set to false.
        restoreHistory(handler, false);
    }

    @Override
    public final void selectText(int x, int y) {
        Logger.log("OperaPageBrowserView", "text selection is not supported.");
    }

    @Override
    public final void setActive(boolean active) {
        // Activation is handled as visibility; deactivation also removes the start page dimmer.
        setVisible(active);
        if (!active) {
            // The start page's dimmer over a page loading behind it goes with the start page.
            AppEnvironment2.getMainActivity().removeStartPageDimmer();
        }
    }

    @Override
    public final boolean tryScroll(boolean up, boolean toEdge, boolean animate) {
        return false;
    }

    @Override
    public final HistoryList getHistory() {
        SingleHistoryList singleHistoryList = this.history;
        SingleHistoryList historyItem = this.history;
        HistoryItem store = singleHistoryList.item;
        // Returns a new list built from the current URL and title, so edits to it never reach this
        // view's entry. Its entry also gets a new id and an empty original URL.
        return new SingleHistoryList(store.getUrl(), store.getTitle());
    }

    @Override
    public final boolean supportsFullscreen() {
        return false;
    }

    @Override
    public final void executeScript(String script) {
    }

    @Override
    public final void reload() {
    }

    @Override
    public final void saveForwardState() {
    }

    @Override
    public final int getBottomInset() {
        return 0;
    }

    @Override
    public final boolean handleKey(boolean isArrowRight) {
        return false;
    }
}
