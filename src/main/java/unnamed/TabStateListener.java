/*
 * Receives browser callbacks for a BrowserTab and buffers the title, loading state and media state
 * instead of applying them at once. flushToOwner pushes the buffered values to the owner only when
 * BrowserTab.commitPendingTab succeeds. It runs before each download, dialog, prompt, auth or file
 * chooser request is forwarded, so the owner has current state before it reacts. Scale,
 * page-finished and fullscreen changes reach the owner directly, and several other callbacks are
 * ignored.
 */
package unnamed;

import com.opera.android.op.WebMediaPlayState;

final class TabStateListener implements BrowserCallbacks {
    boolean pendingLoading;
    boolean pendingFinished;
    final BrowserTab owner;
    String pendingTitle;
    String pendingUrl;
    WebMediaPlayState pendingMediaState;

    TabStateListener(BrowserTab self) {
        owner = self;
        // The title starts empty rather than null, and the URL starts from the owner's current
        // original URL.
        this.pendingTitle = "";
        this.pendingUrl = self.currentOriginalUrl;
        this.pendingMediaState = WebMediaPlayState.MediaInactive;
    }

    /**
     * Does nothing unless BrowserTab.commitPendingTab(owner) swaps the pending tab in; values stay buffered for a later
     * flush.
     */
    private void flushToOwner() {
        boolean x = BrowserTab.commitPendingTab(owner);
        if (x) {
            BrowserTab tab = this.owner;
            String str = this.pendingTitle;
            // The order is title, loading state and media state, then one postUpdate, then
            // hasNewContent, which is set only if onPageStarted has fired since this listener was
            // created.
            tab.onTitleChanged(str);
            BrowserTab tab2 = this.owner;
            boolean pendingLoading = this.pendingLoading;
            tab2.onLoadingChanged(pendingLoading);
            BrowserTab tab3 = this.owner;
            WebMediaPlayState pendingMediaState = this.pendingMediaState;
            tab3.onMediaStateChanged(pendingMediaState);
            this.owner.postUpdate();
            boolean set = this.pendingFinished;
            if (set) {
                this.owner.hasNewContent = true;
            }
        }
    }

    @Override
    public final void onScaleChanged(double increment) {
        // The scale value is stored as the owner's progress before BrowserTab.navigationDone
        // receives it.
        this.owner.progress = increment;
        BrowserTab tab = this.owner;
        double inc = increment;
        BrowserTab.navigationDone(tab, inc);
    }

    @Override
    public final void onDownloadRequested(int type, String url, String contentDisposition, String mimetype, boolean forceToEnd, boolean z) {
        flushToOwner();
        this.owner.onDownloadRequested(type, url, contentDisposition, mimetype, forceToEnd, z);
    }

    @Override
    public final void onControllerChanged(BrowserController controller, boolean z) {
    }

    @Override
    public final void onConfirmRequest(DialogCallback callback, boolean style, String title, String message) {
        flushToOwner();
        this.owner.onConfirmRequest(callback, style, title, message);
    }

    @Override
    public final void onPromptRequest(DialogCallback callback, boolean style, String title, String message, String filter) {
        flushToOwner();
        this.owner.onPromptRequest(callback, style, title, message, filter);
    }

    @Override
    public final void onAuthRequest(DialogCallback callback, boolean style, String title, boolean param) {
        flushToOwner();
        this.owner.onAuthRequest(callback, style, title, param);
    }

    @Override
    public final void onDialogRequest(DialogFactory factory) {
        flushToOwner();
        this.owner.onDialogRequest(factory);
    }

    @Override
    public final boolean onContextMenuRequested(MenuTarget menuTarget) {
        // Always declines context menus by returning false.
        return false;
    }

    @Override
    public final void onJsDialog(DialogCallback callback, boolean style, String title, String message) {
        flushToOwner();
        this.owner.onJsDialog(callback, style, title, message);
    }

    @Override
    public final void onFileChooser(PermissionType type, String target, CheckboxCallback listener) {
        flushToOwner();
        this.owner.onFileChooser(type, target, listener);
    }

    @Override
    public final void onFileChooserRequested(String[] param, String param2, DialogArgs args) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        // Buffered only; the owner sees it at the next successful flush.
        this.pendingLoading = loading;
    }

    @Override
    public final void onTitleChanged(String title) {
        this.pendingTitle = title;
    }

    @Override
    public final void onUrlChanged(String url) {
        this.pendingUrl = url;
    }

    @Override
    public final void onSecurityChanged(boolean param) {
    }

    @Override
    public final void onRestore() {
    }

    @Override
    public final void onPageStarted() {
        // Records that a page started, so a later flush sets the owner's hasNewContent.
        this.pendingFinished = true;
    }

    @Override
    public final void onPageFinished() {
        // Refreshes the fragment UI directly, without flushing the buffered state.
        this.owner.fragment.refreshUi();
    }

    @Override
    public final void onPageError() {
    }

    @Override
    public final void onFullscreenChanged(boolean flag) {
        // A false flag flushes first. The owner's pageLoaded and BrowserTab.setLoadingFromTab are
        // then updated only when the flag actually changes.
        if (!flag) {
            flushToOwner();
        }
        if (flag != this.owner.pageLoaded) {
            this.owner.pageLoaded = flag;
            BrowserTab tab = this.owner;
            boolean isLoaded = flag;
            BrowserTab.setLoadingFromTab(tab, isLoaded);
        }
    }

    @Override
    public final boolean shouldOverrideUrl(String url, boolean z, boolean param2) {
        return false;
    }

    @Override
    public final void onMediaStateChanged(WebMediaPlayState state) {
        // Buffered until the next successful flush, like the title and loading state.
        this.pendingMediaState = state;
    }

    @Override
    public final void onRenderExit() {
    }

    @Override
    public final Tab getTab() {
        // The owning BrowserTab serves as the Tab for these callbacks.
        return this.owner;
    }
}
