/*
 * Represents one browser tab: it holds the tab's current engine controller in a TabSlot and, while
 * a page moves to another engine, a second pending controller. Engine callbacks update the tab's
 * address, title, loading and media fields and post matching events on EventBus. User actions such
 * as openUrl, goBack, navigateBy and reload go to activeTab(), which is the pending controller
 * when one exists. switchBrowserType creates that pending controller and copies history into it,
 * commitPendingTab later moves it into the slot, and goBack can drop it. The tab also routes
 * dialogs, per-site permission lists, the media notification and the file chooser, and serializes
 * its history into a HistoryState.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.opera.android.MediaButtonReceiver;
import com.opera.android.OperaMainActivity;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class BrowserTab
        implements BrowserCallbacks, ContextMenuListener<MenuTarget>, Tab
{
    /**
     * True below SDK 19; onFullscreenChanged then shows newTabTitle as a temporary URL when a load
     * starts.
     */
    private static final boolean isPreKitKat;
    /**
     * Read once from a string resource in the static initializer below.
     */
    public static final String newTabTitle;
    /**
     * Read from the "private_mode" setting in the state constructor and in onDownloadRequested,
     * and returned by canGoBack.
     */
    private boolean privateMode;
    /**
     * Last display address sent in a DisplayAddressEvent, so onTitleChanged does not post the same
     * value twice.
     */
    private String postedDisplayAddress;
    /**
     * Never null: setDisplayAddress stores "" for null or internal UI URLs.
     */
    private String displayAddress;
    /**
     * Never null, because setCurrentAddress maps null to "".
     */
    private String currentAddress;
    private String currentTitle;
    private OpenSource navigationSource;
    /**
     * Never null, because setOriginalUrl maps null to "". getTitle, getUserAgent and the media
     * notification text all read it.
     */
    String currentOriginalUrl;
    /**
     * Trimmed URL from openUrl or shouldOverrideUrl; reload reopens it when history is empty, and
     * getPlaceholderDrawable takes the host from it.
     */
    private String currentUrl;
    /**
     * Non-null while a temporary value is shown in currentOriginalUrl; it holds the value that
     * onFullscreenChanged restores when loading finishes.
     */
    private String savedUrl;
    /**
     * Display address from before openUrl changed it; restored by onTitleChanged when loading
     * finishes or a pending tab is dropped, and set back to null by that call.
     */
    private String lastTitle;
    /**
     * Last loading state posted; setLoading only posts a BooleanTabEvent when this changes.
     */
    private boolean loadingFlag;
    /**
     * Changed only through setFullscreen, which also activates or deactivates the slot's
     * controller.
     */
    boolean active;
    boolean paused;
    private boolean blocked;
    /**
     * Reference-counted through acquire and release in setSecurityInfo, and set back to null in
     * reset.
     */
    private BitmapPool floatingView;
    /**
     * Follows the flag passed to onFullscreenChanged: true from the start of a load until it
     * finishes.
     */
    boolean pageLoaded;
    /**
     * Set by postLoadEvent and cleared by setSecurityInfo; isPinned returns it.
     */
    private boolean resourcePending;
    private boolean pinned;
    /**
     * Starts at 1 and is replaced by setProgress or by the active view's tab id in openUrl;
     * getIndex returns it.
     */
    private int menuSize;
    /**
     * Kind of the current navigation; setLoading(false), stopLoading and reset set it back to
     * DEFAULT.
     */
    private NavigationAction2 navigationType;
    private WebMediaPlayState mediaState;
    private TabObserver inputSource;
    /**
     * Last value posted in a TabTitleEvent; postPageUrl skips repeats of it.
     */
    private String pendingUrl;
    private boolean skipNavigation;
    /**
     * Last scale from onScaleChanged; onFullscreenChanged compares it with exactly 1.0 before
     * restoring savedUrl.
     */
    double progress;
    /**
     * Set by onPageStarted, cleared when a load starts in onFullscreenChanged; isAudible returns
     * it.
     */
    boolean hasNewContent;
    /**
     * Wall-clock millis of the last openUrl from a Favorite, Bookmark, History or Typed source.
     */
    public long lastNavigationTime;
    final BrowserFragment fragment;
    /**
     * Slot holding the committed controller; reset replaces it, and commitPendingTab attaches the
     * pending controller into it.
     */
    TabSlot controller;
    /**
     * Controller that is loading in a different engine; non-null only between switchBrowserType
     * and either commitPendingTab or discardSecondaryTab.
     */
    TabController pendingTab;
    /**
     * Each pending permission prompt as (type, (origin, dialog)), held weakly; reset clears the
     * list.
     */
    private final List<WeakReference<Pair<PermissionType, Pair<String, DialogFactory>>>> permissionRequests;
    
    /**
     * Wraps whatever controller the fragment currently shows.
     */
    public BrowserTab(final BrowserFragment fragment) {
        this(fragment, fragment.getCurrentController());
    }
    
    public BrowserTab(final BrowserFragment fragment, final TabController tabController) {
        this.permissionRequests = new LinkedList<WeakReference<Pair<PermissionType, Pair<String, DialogFactory>>>>();
        this.displayAddress = "";
        this.currentAddress = "";
        this.currentTitle = "";
        this.navigationSource = OpenSource.Typed;
        this.currentOriginalUrl = "";
        this.menuSize = 1;
        this.navigationType = NavigationAction2.DEFAULT;
        this.fragment = fragment;
        // Must run before the slot exists because it reads history from the argument directly;
        // with empty or null history the address and title stay "".
        this.restoreFromTab(tabController);
        this.controller = new TabSlot(this, tabController);
        this.inputSource = TabObserver.CLICK;
    }
    
    /**
     * Rebuilds a tab from saved state; the argument must be a HistoryState or the cast throws
     * ClassCastException.
     */
    public BrowserTab(final BrowserFragment fragment, final StreamWritable streamWritable) {
        this.permissionRequests = new LinkedList<WeakReference<Pair<PermissionType, Pair<String, DialogFactory>>>>();
        this.displayAddress = "";
        this.currentAddress = "";
        this.currentTitle = "";
        this.navigationSource = OpenSource.Typed;
        this.currentOriginalUrl = "";
        this.menuSize = 1;
        this.navigationType = NavigationAction2.DEFAULT;
        final HistoryState historyState = (HistoryState)streamWritable;
        final HistoryRecord currentEntry = historyState.getCurrentEntry();
        // The saved URL fills both the address and the display address, while the saved title goes
        // into currentOriginalUrl.
        this.setCurrentAddress(currentEntry.url);
        this.setOriginalUrl(currentEntry.title);
        this.setDisplayAddress(currentEntry.url);
        this.fragment = fragment;
        // The slot starts with a HistoryAdapter over the saved state, not with a controller made
        // by the fragment.
        this.controller = new TabSlot(this, new HistoryAdapter(this, historyState));
        this.privateMode = SettingsManager.getInstance().getBooleanValue("private_mode");
    }
    
    final void postUpdate() {
        EventBus.post(new TabMoveEvent(this));
    }
    
    /**
     * The pending controller wins, so navigation reaches the page that is loading in the new
     * engine rather than the one still on screen.
     */
    private TabController activeTab() {
        return (this.pendingTab != null) ? this.pendingTab : this.controller.getTab();
    }
    
    /**
     * Does nothing when the active controller already runs the full browser engine. Otherwise it
     * drops any older pending controller, creates a new one, and passes in the committed
     * controller's history only when that history has at least one entry.
     */
    private void switchBrowserType() {
        final BrowserEngine fullBrowserType = BrowserEngine.getFullBrowserType();
        if (fullBrowserType == this.activeTab().getEngine()) {
            return;
        }
        if (this.pendingTab != null) {
            this.discardSecondaryTab();
        }
        final HistoryList history = this.controller.getTab().getHistory();
        this.pendingTab = this.fragment.createTab(fullBrowserType, null);
        this.pendingTab.stateListener = new TabStateListener(this);
        if (history.getSize() > 0) {
            this.pendingTab.setDialogRequest(history, false);
        }
    }
    
    /**
     * Pauses the controller before dropping the reference; setLoading(false) also sets
     * navigationType back to DEFAULT.
     */
    private void discardSecondaryTab() {
        this.pendingTab.pause();
        this.pendingTab = null;
        this.setLoading(false);
    }
    
    /**
     * Marks a resource as pending until setSecurityInfo clears the flag.
     */
    private void postLoadEvent(final ResourceEvent resourceEvent) {
        this.resourcePending = true;
        EventBus.post(new ResourceEventHolder(this, resourceEvent));
    }
    
    /**
     * Static so that helper classes holding a tab can post through it.
     */
    static void postTabChange(final BrowserTab browserTab, final TabChange tabChange) {
        EventBus.post(new TabChangeEvent(browserTab, tabChange));
    }
    
    /**
     * Unlike loadWithCallback, this calls the controller's loadPage directly and wraps the
     * callback in a ControllerCallback bound to the tab.
     */
    static void loadInTab(final BrowserTab browserTab, final LoadCallback loadCallback, final LoadOption loadOption, final int n, final LoadFlags loadFlags) {
        final ControllerCallback tabLoadCallback = new ControllerCallback(browserTab, loadCallback);
        browserTab.controller.getTab().loadPage(tabLoadCallback, loadOption, n, loadFlags);
    }
    
    /**
     * True only for a non-null entry whose URL UrlUtils2 reports as an internal UI scheme.
     */
    private static boolean isOperaUiEntry(final HistoryItem historyItem) {
        return historyItem != null && UrlUtils2.isOperaUiScheme(historyItem.getUrl());
    }
    
    /**
     * Returns true for an empty entry list, since the loop never finds a non-start-page URL.
     */
    public static boolean isAllStartPages(final StreamWritable streamWritable) {
        for (final HistoryRecord record : ((HistoryState)streamWritable).entries) {
            if (!UrlUtils2.isStartPageUrl(record.url)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The posted ZoomEvent carries the raw scale value.
     */
    private void postProgress(final double n) {
        EventBus.post(new ZoomEvent(this, n));
    }
    
    private void restoreFromTab(final TabController tabController) {
        final HistoryList history = tabController.getHistory();
        if (history != null && history.getSize() > 0) {
            // Reads the entry at the current index; a null item leaves the address and title
            // unchanged.
            final HistoryItem item = history.getItem(history.getCurrentIndex());
            if (item != null) {
                this.setCurrentAddress(item.getUrl());
                this.setOriginalUrl(item.getTitle());
            }
        }
    }
    
    /**
     * A capture of the tab's page goes to the tab menu, which makes the tab's thumbnail from it.
     */
    static void applyLoadResult(final BrowserTab browserTab, final PageLoadResult loadResult) {
        EventBus.post(new TabLoaderBinding(browserTab, loadResult));
    }
    
    /**
     * Forwards the value unchanged to postProgress.
     */
    static void navigationDone(final BrowserTab browserTab, final double n) {
        browserTab.postProgress(n);
    }
    
    static void setLoadingFromTab(final BrowserTab browserTab, final boolean b) {
        browserTab.setLoading(b);
    }
    
    /**
     * Offset is relative to the current index. With 4 entries and index 2: n=1 gives item 3, n=2
     * gives index 4 and returns null, and n=-3 gives -1 and returns null.
     */
    private HistoryItem getEntryAt(final int n) {
        final HistoryList history = this.controller.getTab().getHistory();
        final int n2 = history.getCurrentIndex() + n;
        return (n2 >= 0 && n2 < history.getSize()) ? this.controller.getTab().getHistory().getItem(n2) : null;
    }
    
    /**
     * Checks the engine only when the target entry exists, so an offset outside history never
     * creates a pending controller.
     */
    private void navigateToOffset(final int n) {
        final HistoryItem entryAt = this.getEntryAt(n);
        if (entryAt != null) {
            entryAt.getUrl();
            this.switchBrowserType();
        }
    }
    
    /**
     * The navigation type is set back on every false call, even a repeat, but the event is posted
     * only when the flag actually changes.
     */
    private void setLoading(final boolean b) {
        if (!b) {
            this.navigationType = NavigationAction2.DEFAULT;
        }
        if (this.loadingFlag != b) {
            this.loadingFlag = b;
            EventBus.post(new BooleanTabEvent(this, b));
        }
    }
    
    private void setCurrentAddress(final String s) {
        String currentAddress = s;
        if (s == null) {
            currentAddress = "";
        }
        this.currentAddress = currentAddress;
    }
    
    /**
     * Swaps the pending tab in as the visible one; returns false if the pending tab was discarded.
     */
    static boolean commitPendingTab(final BrowserTab browserTab) {
        boolean committed = false;
        // A pending controller that goBack flagged as discarded is never attached, and the method
        // returns false for it.
        if (browserTab.pendingTab != null && !browserTab.pendingTab.discarded) {
            final TabController previousTab = browserTab.controller.getTab();
            browserTab.controller.attachTab(browserTab.pendingTab);
            browserTab.pendingTab = null;
            // Activation is swapped only for a visible tab: the old controller is deactivated
            // before the new one is activated, then the fragment refreshes its UI.
            if (browserTab.active) {
                previousTab.setActive(false);
                browserTab.controller.getTab().setActive(true);
                final BrowserFragment fragment = browserTab.fragment;
                final ContentViewHolder viewHolder = browserTab.getTabController().viewHolder;
                fragment.refreshUi();
            }
            // Hides the activity's popup menu.
            browserTab.onRestore();
            // The old controller is paused only after the slot points at the new one.
            previousTab.pause();
            committed = true;
        }
        return committed;
    }
    
    private void setDisplayAddress(final String s) {
        String displayAddress;
        // Internal UI URLs show as an empty address; every other URL passes through
        // UrlUtils2.maskUserInfo first.
        if (s == null || UrlUtils2.isOperaUiUrl(s)) {
            displayAddress = "";
        }
        else {
            displayAddress = UrlUtils2.maskUserInfo(s);
        }
        this.displayAddress = displayAddress;
    }
    
    private void setOriginalUrl(final String s) {
        String currentOriginalUrl = s;
        if (s == null) {
            currentOriginalUrl = "";
        }
        this.currentOriginalUrl = currentOriginalUrl;
    }
    
    /**
     * Shows a value for a while without losing the real one. With currentOriginalUrl "A" and
     * argument "B": savedUrl becomes "A", onUrlChanged("B") posts "B" and clears savedUrl, and
     * savedUrl is then set back to "A" so that onFullscreenChanged can restore it.
     */
    private void loadTemporaryUrl(final String savedUrl) {
        final String savedUrl2 = this.savedUrl = this.currentOriginalUrl;
        this.onUrlChanged(savedUrl);
        this.savedUrl = savedUrl2;
    }
    
    private void confirmDownload(final String s) {
        // The file name is guessed from the URL alone, and the UrlLoadCallback carries the URL the
        // dialog will load.
        new DownloadLocationDialog(AppEnvironment2.getMainActivity(), android.webkit.URLUtil.guessFileName(s, null, null), -1L, new UrlLoadCallback(this, s)).show();
    }
    
    private void postPageUrl(final String s) {
        // Posts only when the URL differs from the last one posted; the event's flag is true while
        // savedUrl is set, which marks a temporary value.
        if (this.pendingUrl == null || !this.pendingUrl.equals(s)) {
            this.pendingUrl = s;
            EventBus.post(new TabTitleEvent(this, s, this.savedUrl != null));
        }
    }
    
    static {
        isPreKitKat = (Build.VERSION.SDK_INT < 19);
        newTabTitle = AppEnvironment2.getAppContext().getResources().getString(2131427716);
    }
    
    static BrowserEngine getFullBrowserTypeStatic() {
        return BrowserEngine.getFullBrowserType();
    }
    
    @Override
    public final TabContent getSessionState() {
        // Returns the view that is active across the whole app, not one owned by this tab.
        return PageBrowserView.activeView;
    }
    
    @Override
    public final boolean isLoading() {
        return this.active;
    }
    
    @Override
    public final boolean isSecure() {
        return this.pinned;
    }
    
    @Override
    public final boolean isIncognito() {
        return this.pageLoaded;
    }
    
    @Override
    public final boolean isPrivate() {
        // Always false while blocked; otherwise it asks the slot's controller field directly,
        // without calling getTab.
        return !this.blocked && this.controller.tab.isPrivateSession();
    }
    
    @Override
    public final String getTitle() {
        return this.currentOriginalUrl;
    }
    
    @Override
    public final String getUrl() {
        return this.currentAddress;
    }
    
    @Override
    public final String getOriginalUrl() {
        return this.displayAddress;
    }
    
    @Override
    public final String getReferrer() {
        return this.currentUrl;
    }
    
    @Override
    public final OpenSource getOpenSource() {
        return this.navigationSource;
    }
    
    @Override
    public final String getUserAgent() {
        return this.currentOriginalUrl;
    }
    
    @Override
    public final String getFaviconUrl() {
        String s;
        // Non-null only while a temporary value is shown, and then it returns currentOriginalUrl.
        if (this.savedUrl != null) {
            s = this.currentOriginalUrl;
        }
        else {
            s = null;
        }
        return s;
    }
    
    @Override
    public final WebMediaPlayState getMediaPlayState() {
        WebMediaPlayState mediaPlayState;
        // No media state reported yet is treated as MediaInactive.
        if (this.mediaState == null) {
            mediaPlayState = WebMediaPlayState.MediaInactive;
        }
        else {
            mediaPlayState = this.mediaState;
        }
        return mediaPlayState;
    }
    
    @Override
    public final BitmapPool getSecurityInfo() {
        return this.floatingView;
    }
    
    @Override
    public final boolean isPinned() {
        return this.resourcePending;
    }
    
    @Override
    public final boolean isAudible() {
        return this.hasNewContent;
    }
    
    @Override
    public final boolean isCrashed() {
        // True only for an active tab that is fullscreen, either through the fragment flag or the
        // "fullscreen" setting.
        return this.active && (this.fragment.fullscreen || SettingsManager.getInstance().getBooleanValue("fullscreen"));
    }
    
    @Override
    public final boolean isOperaUiAddress() {
        return UrlUtils2.isOperaUiUrl(this.currentAddress);
    }
    
    @Override
    public final boolean isSelected() {
        return this.controller.getTab().isBookmarked();
    }
    
    @Override
    public final StreamWritable getStateWriter() {
        // Only loaded entries are saved. For each skipped entry at an index above 0 and not past
        // the current index, the index drops by one. Example: 4 entries, current 2, entry 1 not
        // loaded: entries 0, 2 and 3 are kept and the index becomes 1, still pointing at the old
        // entry 2.
        final HistoryList history = this.controller.getState();
        final HistoryState historyState = new HistoryState();
        historyState.entries = new ArrayList<HistoryRecord>();
        historyState.currentIndex = history.getCurrentIndex();
        for (int i = 0; i < history.getSize(); ++i) {
            final HistoryItem item = history.getItem(i);
            if (item.isLoaded()) {
                historyState.entries.add(new HistoryRecord(item.getUrl(), item.getOriginalUrl(), item.getTitle()));
            }
            else if (i <= historyState.currentIndex && i > 0) {
                --historyState.currentIndex;
            }
        }
        final HistoryList history2 = this.controller.getState();
        // Extra ids are copied only when the slot's state is a HistoryModel; otherwise they keep
        // their defaults.
        if (history2 instanceof HistoryModel) {
            final HistoryModel historyModel = (HistoryModel)history2;
            historyState.extraIds = historyModel.getExtraIds();
            historyState.hasExtraIds = historyModel.hasExtraIds();
        }
        return historyState;
    }
    
    @Override
    public final void onScaleChanged(final double progress) {
        // Ignored while a pending controller exists; otherwise stored for the check in
        // onFullscreenChanged and posted.
        if (this.pendingTab == null) {
            this.progress = progress;
            this.postProgress(progress);
        }
    }
    
    @Override
    public final void navigateBy(final int n) {
        // A positive offset marks forward and a negative one marks back; zero leaves the previous
        // navigation type.
        if (n > 0) {
            this.navigationType = NavigationAction2.NAVIGATION_FORWARD;
        }
        else if (n < 0) {
            this.navigationType = NavigationAction2.NAVIGATION_BACK;
        }
        EventBus.post(new NavigationStartEvent());
        this.skipNavigation = !isOperaUiEntry(this.getEntryAt(n));
        // navigateToOffset may create a pending controller, so activeTab() is read again
        // afterwards and the refresh and move go to the engine that will load the entry.
        this.navigateToOffset(n);
        this.activeTab().refreshEntry();
        this.activeTab().goToOffset(n);
    }
    
    @Override
    public final void onDownloadRequested(final int n, final String currentAddress, String currentTitle, final String originalUrl, final boolean shouldOverrideUrlLoading, final boolean otherBackground) {
        // A committed navigation ends any temporary value, so savedUrl is cleared before the new
        // address and title are stored.
        this.skipNavigation = false;
        this.savedUrl = null;
        this.setCurrentAddress(currentAddress);
        if (currentTitle == null) {
            currentTitle = "";
        }
        this.currentTitle = currentTitle;
        this.setOriginalUrl(originalUrl);
        // When no load is running, a leftover back/forward or reload type is cleared.
        if (!this.pageLoaded) {
            this.navigationType = NavigationAction2.DEFAULT;
        }
        EventBus.post(new BooleanTabEventB(this, otherBackground));
        this.postPageUrl(this.currentOriginalUrl);
        this.postUpdate();
        // The private-mode flag is read again only when the new address is not a start page.
        if (!UrlUtils2.isStartPageUrl(this.currentAddress)) {
            this.privateMode = SettingsManager.getInstance().getBooleanValue("private_mode");
        }
    }
    
    @Override
    public final void attachView(final View view) {
        final BrowserFragment fragment = this.fragment;
        // A view already in the container is left alone.
        if (fragment.container.indexOfChild(view) == -1) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            // The bottom margin leaves room for the toolbar unless the "fullscreen" setting is on.
            layoutParams.bottomMargin = SettingsManager.getInstance().getBooleanValue("fullscreen") ? 0 : fragment.toolbarHeight;
            final ViewParent parent = view.getParent();
            // The view is detached from any old parent first, because Android throws when adding a
            // view that still has a parent.
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }
            view.setLayoutParams(layoutParams);
            // Index 0 puts the page view below the container's other children.
            fragment.container.addView(view, 0);
        }
    }
    
    @Override
    public final void setToolbarVisibility(final ToolbarVisibility jsDialog, final boolean b) {
        this.controller.getTab().setJsDialog(jsDialog, b);
    }
    
    @Override
    public final void loadWithCallback(final LoadCallback loadCallback, final LoadOption loadOption, final int n, final LoadFlags loadFlags) {
        this.controller.loadPage(loadCallback, loadOption, n, loadFlags);
    }
    
    @Override
    public final void loadWithTimeout(final LoadCallback loadCallback, final LoadOption loadOption, final Runnable runnable, final int n, final int n2) {
        final TabSlot controller = this.controller;
        final LoadFlags tabMenuSize = LoadFlags.TabMenuSize;
        // The TimedLoadCallback is built with the slot, callback, runnable, option, n2, the
        // TabMenuSize flags and n, and no reference to it is kept.
        new TimedLoadCallback(controller, loadCallback, runnable, loadOption, n2, tabMenuSize, n);
    }
    
    @Override
    public final void loadWithCallback(final LoadCallback loadCallback, final LoadOption loadOption, final int n) {
        // Same as the four-argument form, with LoadFlags.TabMenuSize.
        this.loadWithCallback(loadCallback, loadOption, n, LoadFlags.TabMenuSize);
    }
    
    @Override
    public final void onControllerChanged(final BrowserController browserController, final boolean b) {
        // The new controller is wrapped in a fresh BrowserTab, and the fragment replaces this tab
        // with it.
        this.fragment.replaceTab(this, new BrowserTab(this.fragment, (TabController)browserController), b);
    }
    
    @Override
    public final void onConfirmRequest(final DialogCallback dialogCallback, final boolean b, final String s, final String s2) {
        this.fragment.showDialog(this, new PlainDialogFactory(dialogCallback, b, s, s2));
    }
    
    @Override
    public final void onPromptRequest(final DialogCallback dialogCallback, final boolean b, final String s, final String s2, final String s3) {
        this.fragment.showDialog(this, new TextInputDialogFactory(dialogCallback, b, s, s2, s3));
    }
    
    @Override
    public final void onAuthRequest(final DialogCallback dialogCallback, final boolean b, final String s, final boolean b2) {
        // The titled dialog is given "" as its first text and the request text as its second.
        this.fragment.showDialog(this, new TitledDialogFactory(dialogCallback, b, "", s, b2));
    }
    
    @Override
    public final void onMenuAction(final ContextMenuAction contextMenuAction, final MenuTarget menuTarget) {
        boolean b = false;
        switch (contextMenuAction) {
            case OPEN_IMAGE: {
                // Images always open in a foreground tab from a Link source.
                this.fragment.openLink(this, true, menuTarget.getImageUrl(), OpenSource.Link);
                break;
            }
            case OPEN_IN_NEW_TAB_BACKGROUND:
            case OPEN_IN_NEW_TAB: {
                // A background open posts a BackgroundTabEvent and passes false to openLink; a
                // foreground open passes true.
                if (contextMenuAction == ContextMenuAction.OPEN_IN_NEW_TAB_BACKGROUND) {
                    EventBus.post(new BackgroundTabEvent());
                }
                else {
                    b = true;
                }
                this.fragment.openLink(this, b, menuTarget.getLinkUrl(), OpenSource.Link);
                break;
            }
            case COPY_LINK_ADDRESS: {
                ClipboardHelper.setClipboardText(menuTarget.getLinkUrl());
                break;
            }
            case PASTE: {
                // Both PASTE here and SELECT_TEXT below use the centre of the target's bounds, for
                // setScrollPosition and setScrollOffset respectively.
                final Rect bounds = menuTarget.getBounds();
                this.controller.getTab().setScrollPosition(bounds.centerX(), bounds.centerY());
                break;
            }
            case SAVE_LINK: {
                // With "download_confirm" on, a location dialog asks first. Otherwise the download
                // starts only when PathUtils.hasFreeSpace(0) allows it, and nothing happens if it
                // does not.
                if (SettingsManager.getInstance().getBooleanValue("download_confirm")) {
                    this.confirmDownload(menuTarget.getLinkUrl());
                }
                else if (PathUtils.hasFreeSpace(0L)) {
                    this.controller.getTab().loadUrl(null, false, menuTarget.getLinkUrl(), null, null, false);
                }
                break;
            }
            case SAVE_URL: {
                if (SettingsManager.getInstance().getBooleanValue("download_confirm")) {
                    this.confirmDownload(menuTarget.getImageUrl());
                }
                else if (PathUtils.hasFreeSpace(0L)) {
                    this.controller.getTab().loadUrl(null, false, menuTarget.getImageUrl(), null, null, false);
                }
                break;
            }
            case SHARE_IMAGE: {
                // Posts a share request with a string resource as the text, then a
                // ContextMenuEvent tagged "context_menu".
                final String string = AppEnvironment2.getAppContext().getResources().getString(2131427611);
                EventBus.post(new ShareImageEvent(null, string, menuTarget.getImageUrl()));
                EventBus.post(new ContextMenuEvent("context_menu"));
                break;
            }
            case SELECT_TEXT: {
                final Rect bounds2 = menuTarget.getBounds();
                this.controller.getTab().setScrollOffset(bounds2.centerX(), bounds2.centerY());
                break;
            }
            case ADD_SEARCH_ENGINE: {
                // Posts the current original URL; any action not matched above does nothing.
                EventBus.post(new NamedValue(this.currentOriginalUrl));
                break;
            }
        }
    }
    
    @Override
    public final void onDialogRequest(final DialogFactory dialogFactory) {
        this.fragment.showDialog(this, dialogFactory);
    }
    
    public final void reset(final TabController tabController) {
        // Deactivates before pausing so the old controller is set inactive while the slot still
        // holds it.
        this.setFullscreen(false);
        this.blocked = false;
        this.pause();
        // pause() sets paused, so the flag is cleared afterwards for the new controller.
        this.paused = false;
        this.floatingView = null;
        this.displayAddress = "";
        this.lastTitle = "";
        this.currentAddress = "";
        this.currentTitle = "";
        this.currentUrl = "";
        this.navigationSource = OpenSource.Typed;
        this.pageLoaded = false;
        this.pinned = false;
        this.mediaState = null;
        this.pendingTab = null;
        this.navigationType = NavigationAction2.DEFAULT;
        this.permissionRequests.clear();
        // currentOriginalUrl is not cleared here; it keeps its old value unless the new
        // controller's history has a current entry.
        this.restoreFromTab(tabController);
        this.controller = new TabSlot(this, tabController);
        // Activating again runs setActive, refreshUi and TabSwitchEvent for the new controller.
        this.setFullscreen(true);
    }
    
    @Override
    public final void onFileChooser(final PermissionType permissionType, final String s, final CheckboxCallback checkboxCallback) {
        String s2 = null;
        String s3 = null;
        int n = 0;
        int n2 = 0;
        boolean isGeolocation = false;
        boolean booleanValue = true;
        final SettingsManager instance = SettingsManager.getInstance();
        // Each permission type chooses its allow-list key, deny-list key and two dialog string
        // resources. Only geolocation also depends on a global setting.
        switch (permissionType) {
            case FullscreenPermission: {
                s2 = "fullscreen_allow_list";
                s3 = "fullscreen_deny_list";
                n = 2131427506;
                n2 = 2131427502;
                break;
            }
            case GeolocationPermission: {
                s2 = "geolocation_allow_list";
                s3 = "geolocation_deny_list";
                n = 2131427538;
                n2 = 2131427539;
                booleanValue = instance.getBooleanValue("geolocation");
                isGeolocation = true;
                break;
            }
            case QuotaPermission: {
                s2 = "quota_allow_list";
                s3 = "quota_deny_list";
                n = 2131427483;
                n2 = 2131427515;
                break;
            }
            case UserMediaPermission: {
                s2 = "user_media_allow_list";
                s3 = "user_media_deny_list";
                n = 2131427667;
                n2 = 2131427668;
                break;
            }
        }
        // With the "geolocation" setting off, a geolocation request is deferred without looking at
        // any list.
        if (booleanValue) {
            // The allow list is checked first, so an origin that appears in both lists is
            // accepted.
            if (instance.getStringSet(s2).contains(s)) {
                checkboxCallback.onAccept();
            }
            else if (instance.getStringSet(s3).contains(s)) {
                checkboxCallback.onReject();
            }
            else {
                // Neither list has the origin, so a checkbox dialog asks; the request is recorded
                // weakly and the dialog is shown through the fragment.
                final CheckboxDialogFactory e = new CheckboxDialogFactory(n, n2, s, s2, s3, isGeolocation, checkboxCallback);
                this.permissionRequests.add(new WeakReference<Pair<PermissionType, Pair<String, DialogFactory>>>(new Pair<PermissionType, Pair<String, DialogFactory>>(permissionType, new Pair<String, DialogFactory>(s, e))));
                this.onDialogRequest(e);
            }
        }
        else {
            checkboxCallback.onDefer();
        }
    }
    
    @Override
    public final void onMediaStateChanged(final WebMediaPlayState mediaState) {
        this.mediaState = mediaState;
        final BrowserFragment fragment = this.fragment;
        switch (mediaState) {
            case MediaInactive: {
                fragment.mediaNotifications.cancelNotification(this);
                break;
            }
            case MediaPlaying:
            case MediaSuspended: {
                final MediaNotificationReceiver mediaNotifications = fragment.mediaNotifications;
                // One entry per tab is created on first use and reused, so later updates keep the
                // same notification id and timestamp.
                MediaNotification entry = mediaNotifications.notifications.get(this);
                if (entry == null) {
                    entry = new MediaNotification(mediaNotifications);
                    mediaNotifications.notifications.put(this, entry);
                }
                final boolean playing = this.getMediaPlayState() == WebMediaPlayState.MediaPlaying;
                // While playing, the button suspends and shows a pause icon; while suspended, it
                // resumes and shows a play icon.
                final Intent intent = new Intent(playing ? "com.opera.android.intent.action.SUSPEND_MEDIA"
                        : "com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA");
                intent.putExtra("notificationId", entry.notificationId);
                // The notification id is also the request code, so each tab gets its own
                // broadcast.
                final PendingIntent broadcast = PendingIntent.getBroadcast(mediaNotifications.context, entry.notificationId, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
                final int icon;
                if (playing) {
                    icon = android.R.drawable.ic_media_pause;
                }
                else {
                    icon = android.R.drawable.ic_media_play;
                }
                final String title = mediaNotifications.context.getResources().getString(2131427447);
                // The text line is currentOriginalUrl, through getUserAgent.
                final String text = this.getUserAgent();
                final RemoteViews views = new RemoteViews(mediaNotifications.context.getPackageName(), 2130968741);
                views.setImageViewResource(2131559038, icon);
                views.setTextViewText(2131559039, title);
                views.setTextViewText(2131559040, text);
                views.setOnClickPendingIntent(2131559038, broadcast);
                final Notification.Builder builder = new Notification.Builder(mediaNotifications.context);
                builder.setContent(views);
                builder.setContentIntent(broadcast);
                builder.setContentTitle(title);
                builder.setContentText(text);
                // Ongoing, and its time comes from the entry, so repeated updates do not change
                // the displayed time.
                builder.setOngoing(true);
                builder.setSmallIcon(icon);
                builder.setWhen(entry.timestamp);
                final Notification notification = builder.getNotification();
                ((NotificationManager)mediaNotifications.context.getSystemService("notification")).notify(entry.notificationId, notification);
                // Registers the media button receiver for the fragment every time media plays or
                // is suspended.
                MediaButtonReceiver.register(fragment, fragment.getActivity());
                break;
            }
            default: {
                break;
            }
        }
        // Runs for every state, including ones that match no case above.
        fragment.updateMediaControls();
    }
    
    @Override
    public final void addObserver(final TabObserver inputSource) {
        this.inputSource = inputSource;
    }
    
    @Override
    public final void setSecurityInfo(final BitmapPool floatingView, final boolean notify) {
        // Reference counts change only when the instance changes, so passing the same pool again
        // neither releases nor acquires it.
        if (floatingView != this.floatingView) {
            if (this.floatingView != null) {
                this.floatingView.release();
            }
            if (floatingView != null) {
                floatingView.acquire();
            }
        }
        this.floatingView = floatingView;
        // A security update always ends the pending-resource state set by postLoadEvent.
        this.resourcePending = false;
        // An event is posted only for a non-null pool with notify set.
        if (floatingView != null && notify) {
            EventBus.post(new FloatingViewEvent(this));
        }
    }
    
    @Override
    public final void onTitleChanged(final String s) {
        // Clearing lastTitle first makes each saved title restore at most once; openUrl sets
        // lastTitle again after this call.
        this.lastTitle = null;
        this.setDisplayAddress(s);
        final String displayAddress = this.displayAddress;
        // Posts only when the masked value differs from the last one posted.
        if (displayAddress == null || !displayAddress.equals(this.postedDisplayAddress)) {
            this.postedDisplayAddress = displayAddress;
            EventBus.post(new DisplayAddressEvent(this, displayAddress));
        }
    }
    
    @Override
    public final void loadUrl(final String s, final OpenSource openSource) {
        this.openUrl(s, openSource, null);
    }
    
    @Override
    public final void openUrl(final String s, final OpenSource navigationSource, final String s1) {
        // A null or empty URL is ignored.
        if (!TextUtils.isEmpty(s)) {
            switch (navigationSource) {
                case Favorite:
                case Bookmark:
                case History:
                case Typed: {
                    this.lastNavigationTime = System.currentTimeMillis();
                    break;
                }
                default: {
                    break;
                }
            }
            final String url = s.trim();
            this.currentUrl = url;
            this.navigationSource = navigationSource;
            this.navigationType = NavigationAction2.OPEN_URL;
            final TabController tab = this.controller.getTab();
            String pageUrl;
            if (tab.currentPage != null) {
                pageUrl = tab.currentPage.getUrl();
            }
            else {
                pageUrl = "";
            }
            // Opening the page that is already shown reloads it, unless the URL is an internal UI
            // URL.
            if (pageUrl != null && UrlUtils2.isSameUrlIgnoringScheme(url, pageUrl) && !UrlUtils2.isOperaUiUrl(url)) {
                this.reload();
            }
            else {
                final String normalizedUrl = UrlUtils2.normalizeUrl(url);
                // Leaving a start page posts an icon: the omnibox search engine's icon for search
                // queries, otherwise the placeholder built from the target host.
                if (UrlUtils2.isStartPageUrl(pageUrl)) {
                    EventBus.post(new IconState(true,
                            navigationSource == OpenSource.SearchQuery ? SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine().getIcon(AppEnvironment2.getAppContext().getResources())
                            : this.getPlaceholderDrawable()));
                }
                // onTitleChanged clears lastTitle, so the previous address is saved only after
                // that call, so that goBack or the end of the load can restore it.
                final String previousAddress = this.displayAddress;
                this.onTitleChanged(normalizedUrl);
                this.lastTitle = previousAddress;
                final OpenSource source = this.navigationSource;
                // The source's attached data can give a title to show at once: a favorite's title,
                // a bookmark's title, or a plain string for History, LeftScreen and News.
                final Object data = source.getData();
                String title;
                if (data != null) {
                    switch (source) {
                        case Favorite: {
                            title = ((DisplayItem)data).getTitle();
                            break;
                        }
                        case Bookmark: {
                            title = ((Bookmark)data).title;
                            break;
                        }
                        case History: {
                            title = (String)data;
                            break;
                        }
                        case LeftScreen: {
                            title = (String)data;
                            break;
                        }
                        case News: {
                            title = (String)data;
                            break;
                        }
                        default: {
                            title = null;
                            break;
                        }
                    }
                }
                else {
                    title = null;
                }
                if (!TextUtils.isEmpty(title)) {
                    this.loadTemporaryUrl(title);
                }
                // A favorite opened during a load whose engine differs rebuilds this tab on a new
                // controller that already has the URL, then replays the old history into it. Every
                // other case only creates a pending controller if one is needed.
                if (navigationSource == OpenSource.Favorite && this.pageLoaded) {
                    final BrowserEngine fullBrowserType = BrowserEngine.getFullBrowserType();
                    if (fullBrowserType != this.activeTab().getEngine()) {
                        final TabController newTab = this.fragment.createTab(fullBrowserType, normalizedUrl);
                        final HistoryList history = this.controller.getTab().getHistory();
                        this.reset(newTab);
                        newTab.setDialogRequest(history, true);
                    }
                }
                else {
                    this.switchBrowserType();
                }
                if (PageBrowserView.activeView != null) {
                    this.menuSize = PageBrowserView.activeView.getTabId();
                }
                // After reset, activeTab() is the new slot controller, because reset cleared
                // pendingTab.
                this.activeTab().openUrl(normalizedUrl, navigationSource, null);
            }
        }
    }
    
    @Override
    public final void onFullscreenChanged(final boolean showAtTop) {
        // The flag marks a load starting when true and finishing when false.
        if (!showAtTop) {
            this.skipNavigation = false;
        }
        else {
            this.hasNewContent = false;
        }
        // While a pending controller exists, load state changes are not applied to the tab.
        if (this.pendingTab == null) {
            // The finished event is posted only if a load was running; pageLoaded is checked
            // before it is updated.
            if (!showAtTop && this.pageLoaded) {
                this.postLoadEvent(ResourceEvent.LoadingFinished);
            }
            if (showAtTop != this.pageLoaded) {
                this.pageLoaded = showAtTop;
                this.setLoading(showAtTop);
            }
            if (!showAtTop && this.lastTitle != null) {
                this.onTitleChanged(this.lastTitle);
            }
            if (!showAtTop) {
                // The saved value comes back only if the scale is not exactly 1.0.
                if (this.savedUrl != null && this.progress != 1.0) {
                    this.onUrlChanged(this.savedUrl);
                }
            }
            else if (BrowserTab.isPreKitKat && this.savedUrl == null) {
                this.loadTemporaryUrl(BrowserTab.newTabTitle);
            }
        }
    }
    
    @Override
    public final void onFileChooserRequested(final String[] array, final String s, final DialogArgs dialogArgs) {
        boolean b = true;
        // Requests from an inactive tab are dropped without any callback.
        if (this.active) {
            final BrowserFragment fragment = this.fragment;
            final FileChooserArgs fromArgs = FileChooserArgs.fromArgs(dialogArgs);
            final ActivityResultDispatcher resultDispatcher = fragment.resultDispatcher;
            String[] defaultTypes;
            // A null accept list falls back to FileChooserArgs.DEFAULT_TYPES.
            if (array == null) {
                defaultTypes = FileChooserArgs.DEFAULT_TYPES;
            }
            else {
                defaultTypes = array;
            }
            fromArgs.acceptTypes = new ArrayList<String>(Arrays.asList(defaultTypes));
            fromArgs.mimeType = s;
            final Intent intent = new Intent("android.intent.action.CHOOSER");
            final Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            fromArgs.captureUri = Uri.fromFile(FileChooserArgs.getCaptureFile());
            intent2.putExtra("output", fromArgs.captureUri);
            final Intent intent3 = new Intent("android.media.action.VIDEO_CAPTURE");
            final Intent intent4 = new Intent("android.provider.MediaStore.RECORD_SOUND");
            boolean startForResult;
            if (fromArgs.isImageType() && fromArgs.mimeType != null && (fromArgs.mimeType.startsWith("camera") || fromArgs.mimeType.equals("*/*"))) {
                startForResult = true;
            }
            else {
                startForResult = false;
            }
            // A direct capture request that starts successfully replaces the chooser
            if (startForResult) {
                if (resultDispatcher.startForResult(intent2, fromArgs)) {
                    return;
                }
            }
            else {
                // Here b is set to false unless the video capture rule matches.
                if (!fromArgs.isVideoType() || fromArgs.mimeType == null || (!fromArgs.mimeType.startsWith("camcorder") && !fromArgs.mimeType.equals("*/*"))) {
                    b = false;
                }
                if (b) {
                    if (resultDispatcher.startForResult(intent3, fromArgs)) {
                        return;
                    }
                }
                else if (fromArgs.isAudioType() && fromArgs.mimeType != null && (fromArgs.mimeType.startsWith("microphone") || fromArgs.mimeType.equals("*/*")) && resultDispatcher.startForResult(intent4, fromArgs)) {
                    return;
                }
            }
            final Intent intent5 = new Intent("android.intent.action.GET_CONTENT");
            intent5.addCategory("android.intent.category.OPENABLE");
            final ArrayList<Intent> list = new ArrayList<Intent>();
            if (!fromArgs.isAcceptAll()) {
                if (fromArgs.isImageType()) {
                    list.add(intent2);
                    intent5.setType("image/*");
                }
                else if (fromArgs.isVideoType()) {
                    list.add(intent3);
                    intent5.setType("video/*");
                }
                else if (fromArgs.isAudioType()) {
                    list.add(intent4);
                    intent5.setType("audio/*");
                }
            }
            if (list.isEmpty()) {
                intent5.setType("*/*");
                list.add(intent2);
                list.add(intent3);
                list.add(intent4);
            }
            intent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])list.toArray(new Intent[0]));
            intent.putExtra("android.intent.extra.INTENT", intent5);
            // If even the chooser cannot start, the args are cancelled.
            if (!resultDispatcher.startForResult(intent, fromArgs)) {
                fromArgs.cancel();
            }
        }
    }
    
    @Override
    public final boolean isActive() {
        return this.controller.getTab().isActive();
    }
    
    @Override
    public final boolean onContextMenuRequested(final MenuTarget menuTarget) {
        // Always reports the request as handled.
        new ContextMenuPresenter(this).show((OperaMainActivity)this.fragment.getActivity(), this.controller.getTab().viewHolder.getView(), menuTarget);
        return true;
    }
    
    @Override
    public final boolean shouldOverrideUrl(final String currentUrl, final boolean b, final boolean b2) {
        boolean handled = false;
        // Only when b is true: a store link handled by UrlHandler consumes the navigation.
        // Otherwise the URL is recorded, and if a pending controller exists (new or older), the
        // load is posted to the UI thread and reported as handled.
        if (b) {
            if (UrlHandler.handlePlayStoreLink(currentUrl)) {
                handled = true;
            }
            else {
                this.currentUrl = currentUrl;
                this.switchBrowserType();
                if (this.pendingTab != null) {
                    ThreadUtils.postOnUiThread(new UiLinkRunnable(this, currentUrl));
                    handled = true;
                }
            }
        }
        return handled;
    }
    
    @Override
    public final HistoryList getHistory() {
        return this.controller.getState();
    }
    
    @Override
    public final void setProgress(final int menuSize) {
        this.menuSize = menuSize;
    }
    
    @Override
    public final void detachView(final View view) {
        final BrowserFragment fragment = this.fragment;
        // Only views that are in the container are removed; an OverlayView also gets its bottom
        // margin reset to 0.
        if (fragment.container.indexOfChild(view) != -1) {
            fragment.container.removeView(view);
            if (view instanceof OverlayView) {
                ((FrameLayout.LayoutParams)view.getLayoutParams()).bottomMargin = 0;
            }
        }
    }
    
    @Override
    public final void onJsDialog(final DialogCallback dialogCallback, final boolean b, final String s, final String s2) {
        this.fragment.showDialog(this, new BasicDialogFactory(dialogCallback, b, s, s2));
    }
    
    @Override
    public final void onLoadingChanged(final boolean pinned) {
        // Stores the flag before posting it; isSecure returns it.
        EventBus.post(new TabFocusEvent(this, this.pinned = pinned));
    }
    
    @Override
    public final boolean handleUrl(final String s) {
        return this.controller.getTab().handleUrl(s);
    }
    
    @Override
    public final void setFullscreen(final boolean active) {
        // Nothing happens unless the state changes. Deactivation is skipped when the slot holds no
        // controller, while activation always calls getTab.
        if (this.active != active) {
            this.active = active;
            if (active || this.controller.tab != null) {
                this.controller.getTab().setActive(active);
                this.fragment.refreshUi();
            }
            if (active) {
                // TabSwitchEvent is posted only when the tab becomes active.
                EventBus.post(new TabSwitchEvent(this));
            }
        }
    }
    
    @Override
    public final void goBack() {
        this.navigationType = NavigationAction2.NAVIGATION_BACK;
        // A pending controller that has started loading, or has a redirect or navigation pending,
        // is cancelled instead of moving back. It is flagged as discarded so commitPendingTab will
        // not attach it, and the previous display address comes back.
        if (this.pendingTab != null && (this.pendingTab.loadStarted || this.pendingTab.pendingRedirect || this.pendingTab.pendingNavigation)) {
            this.pendingTab.discarded = true;
            this.pendingTab.stop();
            this.discardSecondaryTab();
            EventBus.post(new BackNavigationEvent(false));
            if (this.lastTitle != null) {
                this.onTitleChanged(this.lastTitle);
            }
        }
        else {
            // Steps back only when the active controller has a back entry and no navigation
            // pending; otherwise the back press just stops loading.
            if (this.activeTab().hasBackEntry && !this.activeTab().pendingNavigation) {
                EventBus.post(new NavigationStartEvent());
                this.skipNavigation = !isOperaUiEntry(this.getEntryAt(-1));
                this.navigateToOffset(-1);
                // When the active controller's callbacks report private, the entry is only
                // refreshed and the method returns before posting BackNavigationEvent.
                if (this.activeTab().getCallbacks().isPrivate()) {
                    this.activeTab().refreshEntry();
                    return;
                }
                this.activeTab().goBack();
            }
            else {
                this.stopLoading();
            }
            EventBus.post(new BackNavigationEvent(false));
        }
    }
    
    @Override
    public final void setEncoding(final String encoding) {
        this.controller.getTab().setEncoding(encoding);
    }
    
    @Override
    public final void onSecurityChanged(final boolean resizeVisible) {
        this.fragment.setTopControlsVisible(resizeVisible);
    }
    
    @Override
    public final boolean canGoBack() {
        return this.privateMode;
    }
    
    @Override
    public final void onUrlChanged(final String originalUrl) {
        // savedUrl is cleared only after postPageUrl, so the event sent from loadTemporaryUrl
        // still marks the value as temporary.
        this.setOriginalUrl(originalUrl);
        this.postPageUrl(this.currentOriginalUrl);
        this.savedUrl = null;
    }
    
    @Override
    public final boolean canGoForward() {
        return !this.blocked && this.activeTab().canGoForward();
    }
    
    @Override
    public final Drawable getPlaceholderDrawable() {
        BitmapDrawable bitmapDrawable = null;
        final String currentUrl = this.currentUrl;
        final OpenSource navigationSource = this.navigationSource;
        // A drawable is built only while the tab is on a start page and the target URL has a
        // non-empty host; otherwise the result is null.
        if (UrlUtils2.isStartPageUrl(this.currentAddress) && !TextUtils.isEmpty(currentUrl)) {
            final String hostName = UrlUtils2.getHost2(currentUrl);
            if (!TextUtils.isEmpty(hostName)) {
                // Icon size is 1.4 times the thumbnail size, and at least 10 pixels: a thumbSize
                // of 64 gives (int)89.6 = 89.
                final int max = Math.max((int)(PushedFavoriteManager.getInstance().thumbSize * 1.4f), 10);
                DisplayItem displayItem;
                if (navigationSource == OpenSource.Favorite) {
                    displayItem = (DisplayItem)navigationSource.getData();
                }
                else {
                    displayItem = null;
                }
                // A cached icon is scaled to size; otherwise one is generated from the favorite
                // item (null for other sources) and the host.
                Bitmap bitmap = IconCache.getCachedIcon(currentUrl);
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, max, max, false);
                }
                if (bitmap == null) {
                    bitmap = IconBitmapFactory.getIcon(displayItem, max, max, hostName);
                }
                if (bitmap != null) {
                    bitmapDrawable = new BitmapDrawable(AppEnvironment2.getAppContext().getResources(), bitmap);
                }
            }
        }
        return bitmapDrawable;
    }
    
    @Override
    public final boolean canGoBackInTab() {
        return !this.blocked && this.activeTab().canGoBack();
    }
    
    @Override
    public final void onPageStarted() {
        this.hasNewContent = true;
    }
    
    @Override
    public final void stopLoading() {
        // The start-page icon state is cleared only when an app-wide active view exists.
        if (PageBrowserView.activeView != null) {
            EventBus.post(new IconState(false, null));
        }
        this.activeTab().stop();
        this.navigationType = NavigationAction2.DEFAULT;
    }
    
    @Override
    public final void onPageFinished() {
        this.fragment.refreshUi();
    }
    
    @Override
    public final void reload() {
        this.navigationType = NavigationAction2.RELOAD_PAGE;
        // With history, the engine is checked for the current entry before reloading. With empty
        // history, the last opened URL is reopened, and nothing happens if openUrl never ran.
        if (this.controller.getState().getSize() > 0) {
            this.navigateToOffset(0);
            this.activeTab().reload();
        }
        else if (this.currentUrl != null) {
            this.openUrl(this.currentUrl, this.navigationSource, null);
        }
    }
    
    @Override
    public final void onPageError() {
        // A resource error is reported only when no load is running.
        if (!this.pageLoaded) {
            this.postLoadEvent(ResourceEvent.NewResourceArrived);
        }
    }
    
    @Override
    public final Runnable getRunnable() {
        Runnable runnable;
        // Null when the slot holds no controller.
        if (this.controller.tab == null) {
            runnable = null;
        }
        else {
            runnable = this.controller.tab.getRunnable();
        }
        return runnable;
    }
    
    @Override
    public final boolean isReady() {
        return this.controller.getTab().isReady();
    }
    
    @Override
    public final void pause() {
        // Pauses both the committed and the pending controller, skipping either that is null.
        this.paused = true;
        if (this.controller.tab != null) {
            this.controller.tab.pause();
        }
        if (this.pendingTab != null) {
            this.pendingTab.pause();
        }
    }
    
    @Override
    public final void resume() {
        this.controller.getTab().resume();
    }
    
    @Override
    public final void hide() {
        this.controller.getTab().hide();
    }
    
    @Override
    public final void show() {
        this.controller.getTab().show();
    }
    
    public final void zoomIn() {
        // Works only when the slot holds a controller, and the zoom goes to the controller of the
        // slot's owner.
        if (this.controller.tab != null) {
            this.controller.owner.controller.getTab().zoomIn();
        }
    }
    
    public final void zoomOut() {
        if (this.controller.tab != null) {
            this.controller.owner.controller.getTab().zoomOut();
        }
    }
    
    @Override
    public final void stopNavigation() {
        this.controller.getTab().stopNavigation();
    }
    
    @Override
    public final void reloadIgnoreCache() {
        this.controller.getTab().reloadIgnoreCache();
    }
    
    @Override
    public final BrowserEngine getEngine() {
        // Reports the pending controller's engine when there is one, as activeTab() does.
        return (this.pendingTab != null) ? this.pendingTab.getEngine() : this.controller.getTab().getEngine();
    }
    
    @Override
    public final void saveState() {
        // Does nothing when the slot holds no controller.
        if (this.controller.tab != null) {
            this.controller.tab.saveState();
        }
    }
    
    @Override
    public final void onRenderExit() {
        this.postUpdate();
    }
    
    @Override
    public final void onRestore() {
        ((OperaMainActivity)this.fragment.getActivity()).hidePopupMenu();
    }
    
    @Override
    public final boolean isBookmarked() {
        // True after a back or forward step, until the navigation type is set back to DEFAULT.
        return this.navigationType == NavigationAction2.NAVIGATION_BACK || this.navigationType == NavigationAction2.NAVIGATION_FORWARD;
    }
    
    @Override
    public final TabController getTabController() {
        return this.controller.getTab();
    }
    
    @Override
    public final Tab getTab() {
        return this;
    }
    
    @Override
    public final int getIndex() {
        return this.menuSize;
    }
}
