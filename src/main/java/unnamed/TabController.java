/*
 * Commands such as openUrl, goBack, stop and find go straight to the BrowserController, and calls
 * from the view and every BrowserCallbacks method come back through target(), which picks the
 * receiver per call. The controller keeps a little navigation state of its own: loadStarted,
 * pendingNavigation, hasBackEntry and currentPage are set by commands or page starts and cleared
 * when the view reports a URL change, a committed page, a stop or a load error. The constructor
 * registers the controller as the view's tab listener, so view events reach it only once it is
 * built.
 */
package unnamed;

import android.view.View;

import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.op.WebReferrerPolicy;
import com.opera.android.settings.SettingsManager;

/**
 * Joins one engine view (a BrowserController) to the BrowserTab that owns it. Commands from the
 * tab go to the view; page events from the view are passed as BrowserCallbacks to the tab, or
 * to the tab's state listener while this controller is the tab's pending one.
 */
public class TabController implements TabUiListener, ContentViewHolder, ExternalUrlHandler {
    final BrowserFragment fragment;
    final BrowserController view;
    final BrowserEngine engine;
    /**
     * The controller is its own content holder.
     */
    final ContentViewHolder viewHolder = this;
    /**
     * The tab events go to; while it is null, a set stateListener receives them instead.
     */
    BrowserTab owner;
    TabStateListener stateListener;
    boolean discarded;
    /**
     * True from openUrl or a page start until stop or setLoading(false).
     */
    boolean loadStarted;
    boolean pendingRedirect;
    /**
     * Set by goBack and goToOffset, and cleared by setUrl, setPageInfo, stop, stopNavigation and
     * onLoadError.
     */
    boolean pendingNavigation;
    /**
     * A snapshot of view.canGoBack(), taken when a page starts and when one commits.
     */
    boolean hasBackEntry;
    /**
     * Mirrors the last value given to setActive.
     */
    boolean active;
    /**
     * The last committed entry, read by isBookmarked; it stays null until the first commit unless
     * the view already has history.
     */
    HistoryItem currentPage;

    public TabController(BrowserFragment fragment, BrowserController view, BrowserEngine engine) {
        this.fragment = fragment;
        this.view = view;
        this.engine = engine;
        // Registered first, so events the view sends from now on reach this controller.
        view.setTabListener(this);
        // A built-in page (the start page) is its own current page from the start; a web view
        // reports its pages through setPageInfo.
        final HistoryList history = view.getHistory();
        // A null or empty history leaves currentPage null, so isBookmarked answers false.
        if (history != null && history.getSize() > 0) {
            currentPage = history.getItem(history.getCurrentIndex());
        }
    }

    /**
     * With owner null and a listener set, the listener gets the call; once owner is set, owner
     * wins even if a listener is also set. With both null, the forwarding methods would call
     * through null, so one of them must be set before view events arrive.
     */
    private BrowserCallbacks target() {
        return stateListener != null && owner == null ? stateListener : owner;
    }

    public final BrowserEngine getEngine() {
        return engine;
    }

    public final HistoryList getHistory() {
        return view.getHistory();
    }

    /**
     * Replays a saved history into the view; the current entry is loaded.
     */
    public final void setDialogRequest(HistoryList history, boolean ignoreUrl) {
        view.restoreHistory(history, ignoreUrl);
    }

    /**
     * The same replay as setDialogRequest, for callers in this package.
     */
    final void restoreFrom(HistoryList history, boolean ignoreUrl) {
        view.restoreHistory(history, ignoreUrl);
    }

    public final void loadPage(LoadCallback callback, LoadOption option, int inset, LoadFlags flags) {
        view.loadDelayed(callback, option, inset, flags);
    }

    public final void openUrl(String url, OpenSource source, String referrer) {
        // Marked as started before the view gets the URL; setLoading and stop reset it later.
        loadStarted = true;
        view.loadUrl(url, source, referrer);
    }

    /**
     * Downloads url (the link or image of a context menu), saved under fileName when one is given.
     */
    public final void loadUrl(String fileName, boolean offlinePage, String url, String mimeType,
            WebReferrerPolicy policy, boolean offTheRecord) {
        // The view takes url first and fileName third, so the arguments are reordered here.
        view.startDownload(url, offlinePage, fileName, mimeType, policy, offTheRecord);
    }

    public final void reload() {
        view.reload();
    }

    public final void reloadIgnoreCache() {
        view.reload();
    }

    /**
     * A history step is pending until the next page commits.
     */
    public final void goBack() {
        // The flag is set before the view call, so a URL or commit report that arrives during the
        // call clears it and is not overwritten afterwards.
        pendingNavigation = true;
        view.goBack();
    }

    public final void goToOffset(int offset) {
        // An offset of 0 is no step, so nothing is pending; -2, for example, marks a pending step.
        pendingNavigation = offset != 0;
        view.navigate(offset);
    }

    public final void refreshEntry() {
        view.refreshHistoryEntry();
    }

    public final void stop() {
        // Clears both the load and the navigation state; stopNavigation leaves loadStarted as it
        // is.
        loadStarted = false;
        pendingNavigation = false;
        view.stop();
    }

    public final void stopNavigation() {
        pendingNavigation = false;
        view.stop();
    }

    public final void pause() {
        view.pause();
    }

    public final void resume() {
        // Resume and show make the same call to the view.
        view.onShow();
    }

    public final void hide() {
        view.onHide();
    }

    public final void show() {
        view.onShow();
    }

    public final void setActive(boolean active) {
        this.active = active;
        view.setActive(active);
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isReady() {
        // The controller is always ready.
        return true;
    }

    public final boolean canGoBack() {
        return view.canGoBack();
    }

    public final boolean canGoForward() {
        return view.canGoForward();
    }

    /**
     * The tab this controller reports to.
     */
    public final Tab getCallbacks() {
        // Always the owner, even while events are routed to the state listener.
        return owner;
    }

    public final Runnable getRunnable() {
        return view.cancelPendingLoad();
    }

    public final boolean handleUrl(String url) {
        return UrlHandler.handleUrl(url);
    }

    public final ExternalUrlHandler getExternalUrlHandler() {
        return this;
    }

    /**
     * When intentUrl is given it is handled in place of url; without a user gesture the
     * short-circuit never consults UrlHandler.
     */
    @Override
    public final boolean handle(String url, String intentUrl, boolean userGesture) {
        // Only a user action may open another app.
        return userGesture && UrlHandler.handleUrl(intentUrl != null ? intentUrl : url);
    }

    public final boolean isPrivateSession() {
        // A session counts as private exactly when the view has tracking turned off.
        return !view.isTrackingEnabled();
    }

    public final boolean isBookmarked() {
        // False when no page has committed yet or when there is no BookmarkManager instance.
        return currentPage != null && BookmarkManager.getInstance() != null
                && BookmarkManager.urlExists(BookmarkManager.getInstance(), currentPage.getUrl());
    }

    public final void setJsDialog(ToolbarVisibility visibility, boolean immediate) {
        view.applyState(visibility, immediate);
    }

    public final void setScrollPosition(int x, int y) {
        view.setScrollPosition(x, y);
    }

    public final void setScrollOffset(int x, int y) {
        view.selectText(x, y);
    }

    public final void zoomIn() {
        view.changeTextZoom(true);
    }

    public final void zoomOut() {
        view.changeTextZoom(false);
    }

    /**
     * The WebView keeps its own back/forward state; the tab saves it through getStateWriter.
     */
    public final void saveState() {
    }

    public final void setEncoding(String encoding) {
        // Only the WebView-backed view has a settings encoding; any other engine view ignores the
        // call.
        if (view instanceof WebviewBrowserView) {
            ((WebviewBrowserView) view).webView.getSettings().setDefaultTextEncodingName(encoding);
            // The reload lets the current page be decoded with the new encoding.
            view.reload();
        }
    }

    public final void executeScript(String script) {
        view.executeScript(script);
    }

    public final void findText(String text) {
        view.findText(text);
    }

    public final void findNext() {
        view.findNext();
    }

    public final void findPrevious() {
        view.findPrevious();
    }

    public final void clearFind() {
        view.clearFind();
    }

    /**
     * Scrolls the page by one screen, down when forward is true.
     */
    public final void scrollPage(boolean forward) {
        view.tryScroll(false, forward, true);
    }

    /** A changed setting reaches the open page, night mode included. */
    public final void refreshSettings() {
        view.refreshSettings();
        // The setting is read fresh on each call.
        view.setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
    }

    public final void destroy() {
        view.destroy();
    }

    @Override
    public final View getView() {
        return view.getContentView();
    }

    public final View getContentView() {
        // The same view that getView returns.
        return view.getContentView();
    }

    // Calls from the engine view.

    /**
     * The page's URL changed (for example on a history step); the tab shows it.
     */
    final void setUrl(String url) {
        // A URL change ends any pending history step.
        pendingNavigation = false;
        target().onTitleChanged(url);
    }

    final void setDisplayUrl(String url) {
        target().onTitleChanged(url);
    }

    /**
     * A navigation committed: the new current history entry.
     */
    final void setPageInfo(Integer entryId, String originalUrl, String url, String typedUrl, String title,
            boolean uiPage, boolean userGesture) {
        // currentPage is rebuilt from the reported URL, original URL and title.
        currentPage = new BasicHistoryItem(url, originalUrl, title);
        // Refreshed after the commit, so it reflects the new entry's back history.
        hasBackEntry = view.canGoBack();
        pendingNavigation = false;
        pendingRedirect = false;
        // A null entryId is passed on as -1.
        target().onDownloadRequested(entryId != null ? entryId : -1, url, originalUrl, title, uiPage, userGesture);
    }

    final void setTitle(String title) {
        target().onUrlChanged(title);
    }

    final void setSecure(boolean secure) {
        target().onLoadingChanged(secure);
    }

    /**
     * When a load ends, the user scripts for the page are injected.
     */
    final void setLoading(boolean loading) {
        // Mirrors the view's loading state.
        loadStarted = loading;
        target().onFullscreenChanged(loading);
        // Scripts are requested only when loading ends, the view is also a BrowserViewListener and
        // a UserScriptManager exists; they are requested for the view's URL at that moment.
        if (!loading && view instanceof BrowserViewListener && UserScriptManager.getInstance() != null) {
            UserScriptManager.getInstance().requestScript((BrowserViewListener) view, view.getCurrentUrl());
        }
    }

    /**
     * Fullscreen video or custom view hides the top controls.
     */
    final void setFullscreen(boolean fullscreen) {
        target().onSecurityChanged(!fullscreen);
    }

    final void showContextMenu(MenuTarget menuTarget) {
        target().onContextMenuRequested(menuTarget);
    }

    final void showDialog(DialogFactory factory) {
        target().onDialogRequest(factory);
    }

    final void onImagesBlocked() {
        target().onPageError();
    }

    /**
     * A page started loading.
     */
    final void resetPageState() {
        // Taken before setLoading(true) marks the start.
        hasBackEntry = view.canGoBack();
        setLoading(true);
    }

    final void onLoadError() {
        // A failed load ends a pending history step but leaves loadStarted untouched.
        pendingNavigation = false;
    }

    /**
     * A link the page asked to open in a new tab goes there; other URLs go to the tab.
     */
    final boolean interceptUrl(String url, boolean userGesture, boolean redirect) {
        // The WebView's openInNewTab flag serves one URL only: it is cleared before the tab opens,
        // so the next URL goes through target() as usual.
        if (view instanceof WebviewBrowserView && ((WebviewBrowserView) view).webView.openInNewTab) {
            ((WebviewBrowserView) view).webView.openInNewTab = false;
            fragment.openInNewTab(owner, true, url, OpenSource.Link);
            // True reports the URL as handled here.
            return true;
        }
        return target().shouldOverrideUrl(url, userGesture, redirect);
    }

    // BrowserCallbacks, passed on to the tab (or its state listener).

    @Override
    public final void onScaleChanged(double scale) {
        // This method and each one down to onRestore forward their arguments unchanged to target()
        // and return its answer where there is one.
        target().onScaleChanged(scale);
    }

    @Override
    public final void onDownloadRequested(int id, String url, String originalUrl, String title, boolean uiPage, boolean userGesture) {
        target().onDownloadRequested(id, url, originalUrl, title, uiPage, userGesture);
    }

    @Override
    public final void onControllerChanged(BrowserController controller, boolean background) {
        target().onControllerChanged(controller, background);
    }

    @Override
    public final void onConfirmRequest(DialogCallback callback, boolean style, String title, String message) {
        target().onConfirmRequest(callback, style, title, message);
    }

    @Override
    public final void onPromptRequest(DialogCallback callback, boolean style, String title, String message, String defaultValue) {
        target().onPromptRequest(callback, style, title, message, defaultValue);
    }

    @Override
    public final void onAuthRequest(DialogCallback callback, boolean style, String title, boolean save) {
        target().onAuthRequest(callback, style, title, save);
    }

    @Override
    public final void onDialogRequest(DialogFactory factory) {
        target().onDialogRequest(factory);
    }

    @Override
    public final void onFileChooser(PermissionType type, String origin, CheckboxCallback callback) {
        target().onFileChooser(type, origin, callback);
    }

    @Override
    public final void onMediaStateChanged(WebMediaPlayState state) {
        target().onMediaStateChanged(state);
    }

    @Override
    public final void onTitleChanged(String title) {
        target().onTitleChanged(title);
    }

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {
        target().onFullscreenChanged(fullscreen);
    }

    @Override
    public final void onFileChooserRequested(String[] acceptTypes, String capture, DialogArgs args) {
        target().onFileChooserRequested(acceptTypes, capture, args);
    }

    @Override
    public final boolean onContextMenuRequested(MenuTarget menuTarget) {
        return target().onContextMenuRequested(menuTarget);
    }

    @Override
    public final boolean shouldOverrideUrl(String url, boolean userGesture, boolean redirect) {
        return target().shouldOverrideUrl(url, userGesture, redirect);
    }

    @Override
    public final void onJsDialog(DialogCallback callback, boolean style, String title, String message) {
        target().onJsDialog(callback, style, title, message);
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        target().onLoadingChanged(loading);
    }

    @Override
    public final void onSecurityChanged(boolean secure) {
        target().onSecurityChanged(secure);
    }

    @Override
    public final void onUrlChanged(String url) {
        target().onUrlChanged(url);
    }

    @Override
    public final void onPageStarted() {
        target().onPageStarted();
    }

    @Override
    public final void onPageFinished() {
        target().onPageFinished();
    }

    @Override
    public final void onPageError() {
        target().onPageError();
    }

    @Override
    public final void onRenderExit() {
        target().onRenderExit();
    }

    @Override
    public final void onRestore() {
        target().onRestore();
    }

    @Override
    public final Tab getTab() {
        // The owner, never the state listener.
        return owner;
    }

    /**
     * Download, render-start and render-stop events are not forwarded; they do nothing.
     */
    @Override
    public final void onDownloadStarted(int downloadId, String url, String path, String filename, String mimetype,
            boolean completed, boolean removed) {
    }

    @Override
    public final void onRenderStart() {
    }

    @Override
    public final void onRenderStop() {
    }
}
