package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebReferrerPolicy;

public final class PageBrowserView implements PageListener, BrowserTabState {
    public static TabContent activeView;
    private final BrowserEngine tabInfo;
    private final Handler handler = new Handler();
    TabUiListener delegateView;
    SingleHistoryList history;
    private final BrowserContainer owner;
    final TabContent tabContent;

    private PageBrowserView(BrowserContainer owner, String url, BrowserEngine tabInfo) {
        this.owner = owner;
        Uri uri = Uri.parse(url);
        TabContentFactory contentFactory = BrowserFragment.getContentFactory(uri);
        if (contentFactory == null) {
            contentFactory = BrowserFragment.getDefaultContentFactory();
        }
        this.tabContent = contentFactory.createContent(uri);
        this.tabContent.setListener(this);
        this.history = new SingleHistoryList(url, this.tabContent.getTitle());
        this.tabInfo = tabInfo;
    }

    public static BrowserTabState create(BrowserContainer owner, String url, BrowserEngine tabInfo) {
        return new PageBrowserView(owner, url, tabInfo);
    }

    @Override
    public final View getView() {
        return this.tabContent.getView();
    }

    @Override
    public final BrowserEngine getEngine() {
        return this.tabInfo;
    }

    @Override
    public final boolean isReaderMode() {
        return false;
    }

    @Override
    public final int getProgress() {
        return this.tabContent.getProgress();
    }

    @Override
    public final String getUrl() {
        return this.history.item.url;
    }

    @Override
    public final boolean isCrashed() {
        return false;
    }

    @Override
    public final void clearFind() {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final int getZoomLevel() {
        return 100;
    }

    @Override
    public final void navigate() {
        Logger.log("OperaPageBrowserView", "navigation is not supported.");
    }

    @Override
    public final void enterFullscreen(boolean requested) {
        if (requested) {
            this.tabContent.enterFullscreen();
        }
    }

    @Override
    public final void zoomIn() {
        this.tabContent.zoomIn();
    }

    @Override
    public final void zoomOut() {
        this.tabContent.zoomOut();
    }

    @Override
    public final void setBackgroundColor(int color) {
    }

    @Override
    public final void findPrevious() {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final void clearFormData() {
    }

    @Override
    public final void findNext() {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final boolean savePage(String s) {
        Logger.log("OperaPageBrowserView", "save page is not supported.");
        return false;
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final void pauseMedia() {
    }

    @Override
    public final void resumeMedia() {
    }

    @Override
    public final void onWebTouchStart(boolean moved) {
    }

    @Override
    public final void setImagesEnabled(boolean enabled) {
    }

    @Override
    public final void onTrimMemory(int memory) {
    }

    @Override
    public final void exitCustomView() {
    }

    @Override
    public final void cancelLongPress() {
    }

    @Override
    public final void setCallbacks(BrowserCallbacks browserTabCallback) {
        this.delegateView = (TabUiListener) browserTabCallback;
    }

    @Override
    public final void setHasMediaPlaying(boolean playing) {
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final int getSecurityLevel() {
        return 0;
    }

    @Override
    public final void setMuted(boolean muted) {
    }

    @Override
    public final void load(LoadCallback pageLoadCallback, LoadOption mode, int kind, LoadFlags extraFlags) {
        if (this.tabContent != null) {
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
    public final boolean isTouchActive() {
        return false;
    }

    @Override
    public final void setToolbarVisibility(ToolbarVisibility initialMode, boolean requested) {
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void paste(int x, int y) {
        Logger.log("OperaPageBrowserView", "paste is not supported.");
    }

    @Override
    public final void find(String text) {
        Logger.log("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final Runnable getPendingTask() {
        return null;
    }

    @Override
    public final void addJavascriptInterface(Object object, String name) {
    }

    @Override
    public final void onUrlChanged(String url) {
        this.history.setUrl(url);
        this.delegateView.updateUrl(url);
    }

    @Override
    public final boolean isPlayingMedia() {
        return false;
    }

    @Override
    public final void stopLoading() {
    }

    @Override
    public final void setJavaScriptEnabled(boolean enable) {
    }

    @Override
    public final void setVisible(boolean currVisible) {
        if (currVisible) {
            if (activeView != this.tabContent) {
                activeView = this.tabContent;
            }
            this.tabContent.show();
            this.tabContent.resume();
            goToHistoryIndex(0);
            AppEnvironment2.getMainActivity().getTabManager().getTabIndicator().update(1);
            return;
        }
        if (activeView == this.tabContent) {
            activeView = null;
        }
        this.tabContent.pause();
        this.tabContent.hide();
        AppEnvironment2.getMainActivity().getTabManager().getTabIndicator().update(this.tabContent.getTabId());
    }

    @Override
    public final void onTitleChanged(String title) {
        this.history.item.title = title;
        this.delegateView.updateTitle(title);
    }

    @Override
    public final void showErrorPage(int errorPage) {
    }

    @Override
    public final void pushHistoryState() {
        Logger.log("OperaPageBrowserView", "push history state is not supporteded.");
    }

    @Override
    public final void scrollBy(float f, float f2) {
    }

    @Override
    public final void goToHistoryIndex(int page) {
        this.tabContent.setUrl(this.history.item.url);
    }

    @Override
    public final void loadPage(String url, boolean userTypedInput, String mimeType, String rewrittenUrl, WebReferrerPolicy webReferrerPolicy, boolean createSandbox) {
        Logger.log("OperaPageBrowserView", "loading page is not supported.");
    }

    @Override
    public final void setNightMode(boolean enabled) {
    }

    @Override
    public final boolean isDesktopMode() {
        return false;
    }

    @Override
    public final ExtendedHandler getNavigationHistory() {
        return (ExtendedHandler) getHistory();
    }

    @Override
    public final void showContextMenu(ContextMenu2 menu) {
        Logger.log("OperaPageBrowserView", "context menu is not supported.");
    }

    @Override
    public final boolean hasCustomView() {
        return false;
    }

    @Override
    public final void clearCache() {
    }

    @Override
    public final void hideContextMenu(ContextMenu2 contextMenu) {
    }

    @Override
    public final void destroy() {
        this.handler.removeCallbacksAndMessages(null);
        if (!(this.tabContent == null || activeView != this.tabContent)) {
            activeView = null;
        }
    }

    @Override
    public final void setOrientation(int orientation) {
    }

    @Override
    public final void restoreHistory(HistoryList history, boolean isLoading) {
        HistoryItem currentItem = history.getItem(history.getCurrentIndex());
        this.history = new SingleHistoryList(currentItem.getUrl(), currentItem.getTitle());
    }

    @Override
    public final void loadUrl(String url, OpenSource source) {
        loadUrl(url, source, null);
    }

    @Override
    public final void loadUrl(String url, OpenSource user, String extra) {
        this.delegateView.setLoading(true);
        this.history.setUrl(url);
        this.handler.post(new LoadUrlTask(this, url));
    }

    @Override
    public final void restoreHistory(ExtendedHandler handler) {
        restoreHistory(handler, false);
    }

    @Override
    public final void selectText(int x, int y) {
        Logger.log("OperaPageBrowserView", "text selection is not supported.");
    }

    @Override
    public final boolean setActive(boolean incognito) {
        return this.tabContent.setActive(incognito);
    }

    @Override
    public final boolean scrollPage(boolean up, boolean toEdge, boolean animate) {
        return false;
    }

    @Override
    public final HistoryList getHistory() {
        SingleHistoryList singleHistoryList = this.history;
        SingleHistoryList historyItem = this.history;
        HistoryItem store = singleHistoryList.item;
        return new SingleHistoryList(store.getUrl(), store.getTitle());
    }

    @Override
    public final boolean isFullscreen() {
        return false;
    }
}
