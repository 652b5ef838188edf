package com.opera.android;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.opera.android.actionbar.ActionBar;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.crashhandler.CrashHandler;
import com.opera.android.custom_views.WrappingPopupMenu;
import com.opera.android.daemon.OupengDaemonService;
import com.opera.android.downloads.NewDownloadTip;
import com.opera.android.ime.BrowserIMEToolBar;
import com.opera.android.ime.LongTextEditView;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStatusListener;
import unnamed.AdBlockNotifier;
import unnamed.AppEnvironment2;
import unnamed.BookmarkManager;
import unnamed.ButtonPressReceiver;
import unnamed.ChannelManager;
import unnamed.BottomNavigationBar;
import unnamed.ClipboardHelper;
import unnamed.ContextMenu2;
import unnamed.DownloadItem;
import unnamed.DownloadsFragment;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.FindInPage;
import unnamed.HistoryNavigation;
import unnamed.HistoryMenu;
import unnamed.MainEventHandler;
import unnamed.NavigationDirection;
import unnamed.OmniBar;
import unnamed.OpenTarget;
import unnamed.PushedContentType;
import unnamed.SavedPageManager2;
import unnamed.SessionRestore;
import unnamed.SettingsFragment;
import unnamed.StartPageController;
import unnamed.TipView;
import unnamed.UpdateType;
import unnamed.ContentCardCache;
import unnamed.FavoritesBinder;
import unnamed.RemoveFavoriteHandler;
import unnamed.DataDirectory;
import unnamed.DelayElapsedEvent;
import unnamed.DownloadStateChangedEvent;
import unnamed.EventLogger;
import unnamed.DimmerListener;
import unnamed.DisplayItem;
import unnamed.FavoriteStore;
import unnamed.FragmentOperation;
import unnamed.FragmentSwitch;
import unnamed.HashUtils;
import unnamed.JsonContentParser;
import unnamed.KeyboardUtils;
import unnamed.LinkClient;
import unnamed.MarketingCenter;
import unnamed.OnlineConfig;
import unnamed.PushedSplashParser;
import unnamed.ReceiverManager;
import unnamed.ResolutionAwareSplashLoader;
import unnamed.SavedPageFragment;
import unnamed.SavedPageManager;
import unnamed.SavedPageWorker;
import unnamed.RunnableCallback;
import unnamed.StartupTaskManager;
import unnamed.TopUrlsManager;
import unnamed.TopUrlsRefreshRunnable;
import unnamed.SearchEngineManager;
import unnamed.SearchScope;
import unnamed.ServiceConfigParser;
import unnamed.ShareFragment;
import unnamed.Subscribe;
import unnamed.Tab;
import unnamed.TransitionMode;
import unnamed.FavoritesLoader;
import unnamed.HistoryStore;
import unnamed.OmniboxDropdown;
import unnamed.OpenSource;
import unnamed.PushedFavoriteManager;
import unnamed.ResourceManager;
import unnamed.TabManager;
import unnamed.TabMenuListener;
import unnamed.TabMenuView;
import unnamed.ShowTabsMenuEvent;
import unnamed.TypedHistoryManager;
import unnamed.ProgressListenerImpl;
import unnamed.TurboNetworkController;
import unnamed.WebViewProxyController;
import unnamed.WeatherServiceUtils;
import unnamed.PluginHost;
import unnamed.PrefsWrapper;
import unnamed.UpgradeCheckEvent;
import unnamed.UpgradeCheckListener;
import unnamed.UpgradeManager;
import unnamed.UpgradeNetworkListener;
import unnamed.UpgradePanel;
import unnamed.UpgradeSettings;
import unnamed.UserEvent;
import unnamed.VolumeKeyEvent;

/**
 * The browser's main activity: sets up the app-wide state that the rest of the code reads (the
 * app context, settings, pushed content, history, bookmarks and favorites), then shows the main
 * frame with the browser fragment and its tabs. OperaStartActivity hands every outside intent on
 * to this activity.
 */
public class OperaMainActivity extends Activity implements TabMenuListener {
    private final List<ActivityStatusListener> statusListeners = new ArrayList<ActivityStatusListener>();
    private final List<ButtonPressReceiver> buttonPressReceivers = new ArrayList<ButtonPressReceiver>();
    private BrowserFragment browserFragment;
    private View popup;
    private boolean paused = true;
    private boolean stopped = true;
    private FavoritesBinder favoritesBinder;
    private final RemoveFavoriteHandler removeFavoriteHandler = new RemoveFavoriteHandler();
    private UpgradeCheckListener upgradeCheckListener;
    private UpgradeNetworkListener upgradeNetworkListener;

    /** The browser fragment under the name the event handlers use; set in onCreate. */
    public BrowserFragment mTabManager;
    public ActionBar mActionBar;
    /** The start page's header slot that the action bar follows, or null while it keeps its place. */
    private View mActionBarAlignView;
    /** The suggestion dropdown of the action bar's text field. */
    public OmniboxDropdown mOmniboxDropdown;
    /** Dims the main frame under popups; built in onCreate above the fragment containers. */
    public Dimmer mMainFrameDimmer;
    /** Dims the bottom of the screen with the main frame; there is no bottom navigation bar here. */
    public Dimmer mBottomNavigationBarDimmer;
    public DimmerListener mFavoriteFolderPopupDimmerListener;
    public DimmerListener mTabLoadingBlocker;
    public boolean mIsFavoriteManageMode;
    public Fragment mFeedbackFragment;
    public ShareFragment mFavoriteShareFragment;
    public SavedPageFragment mSavedPageFragment;
    public BrowserIMEToolBar mBrowserIMEToolBar;
    /** Inflated from its stub on first use. */
    public LongTextEditView mLongTextEditView;
    public TextView mOfflineStorageLoading;
    public SlidingMenuManager mTabMenuSlidingMenuManager;
    /** The tab switcher, in the sliding menu. */
    public TabMenu mTabMenu;
    public View mVisiblePopup;
    public Toast mTabExceedTost;
    public boolean mFullscreenMode;
    public boolean mNeedRelaunch;
    public boolean mSplashHasDrawn;
    /** The start-up job that waits for the splash to be drawn, until it is finished. */
    public Object mSplashInitJob;
    public int mShownFullScreenFragmentCount;
    public int mPageNavigatedCount;
    /** Runnables held back until the activity is ready, then posted once. */
    public final List<Runnable> mPendingRunnable = new ArrayList<Runnable>();
    public final Handler mHandler = new Handler();
    /** The address field in the action bar. */
    public OmniBar mOmniBar;
    public FindInPage mFindInPage;
    public SessionRestore mSessionRestore;
    /** Stays null: this layout has no bottom navigation bar. */
    public BottomNavigationBar mBottomNavigationBar;
    /** The context menu on screen, or null. */
    public ContextMenu2 mCurrentMenu;
    /** Routes the bus events to this activity; one main activity routes them at a time. */
    private static MainEventHandler eventHandler;
    /** The saved pages' worker thread runs once a process. */
    private static boolean savedPageWorkerStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEnvironment2.setAppContext(getApplicationContext());
        AppEnvironment2.setMainActivity(this);
        SettingsManager.getInstance().init(this);
        // The data-saving proxy, on the networks that the settings allow. Its controller sets up
        // only with the phone-state permission, and its network receiver needs that set-up.
        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TurboNetworkController.getSharedInstance().startController(this, new ProgressListenerImpl(),
                    new WebViewProxyController(this));
            BrowserFragment.updateTurboState();
        }
        ClipboardHelper.clipboardService = getSystemService(CLIPBOARD_SERVICE);
        AdBlockNotifier.init();
        ResourceManager.getInstance();
        HistoryStore.getInstance();
        BookmarkManager.startBookmarkController();
        addStatusListener(TypedHistoryManager.getInstance());
        DataDirectory.dataDirectorySuffix = "browser";
        PushedFavoriteManager.getInstance().init(this);
        FavoritesLoader.getInstance().load(this);
        ResourceManager.getInstance().register(PushedContentType.FAVORITES, FavoritesLoader.getInstance(), null);
        SavedPageManager2.getInstance().context = this;
        // The worker starts once a process.
        if (!savedPageWorkerStarted) {
            savedPageWorkerStarted = true;
            new Thread(new SavedPageWorker(SavedPageManager.getInstance()), "SavedPageWorker").start();
        }
        StartupTaskManager.getInstance().post(new TopUrlsRefreshRunnable(TopUrlsManager.getInstance(), RunnableCallback.RefreshTopUrls));
        StartupTaskManager.getInstance().post(new unnamed.SavedPageLoadTask(SavedPageManager2.getInstance(), RunnableCallback.LoadSavedPageIcon));
        // The start page's news feed shows these channels.
        ChannelManager.getInstance().init();
        // Background services: crash reports (the native handler can't be loaded here, the Java
        // one still runs), the event log, the daemon.
        AppEnvironment2.initNativeLibDir(this);
        try {
            CrashHandler.loadLibrary();
        } catch (UnsatisfiedLinkError e) {
        }
        CrashHandler.crashHandlerInit(this);
        EventLogger.init();
        OupengDaemonService.start(this);
        ReceiverManager.getInstance().registerAll();
        // Their pushed content: online config, service config, splash, marketing.
        ResourceManager.getInstance().register(PushedContentType.ONLINE_CONFIG, OnlineConfig.getInstance(), new JsonContentParser());
        OnlineConfig.getInstance().loadCachedConfig();
        ResourceManager.getInstance().register(PushedContentType.SERVICE_CONFIG, ServiceConfigParser.getInstance(), null);
        ResourceManager.getInstance().register(PushedContentType.SPLASH, PushedSplashParser.getInstance(), new ResolutionAwareSplashLoader((byte) 0));
        MarketingCenter.scheduleCheck();

        setContentView(R.layout.main);
        browserFragment = (BrowserFragment) getFragmentManager().findFragmentById(R.id.browser_fragment_holder);
        if (browserFragment == null) {
            browserFragment = new BrowserFragment();
            getFragmentManager().beginTransaction().add(R.id.browser_fragment_holder, browserFragment).commit();
            getFragmentManager().executePendingTransactions();
        }
        mTabManager = browserFragment;
        // Every page and the start page pass their touches through it: a sideways swipe goes back/forward.
        unnamed.NavigationGestureHandler.instance = new unnamed.NavigationGestureHandler(browserFragment);
        ContentCardCache.getInstance().cardStore = browserFragment;
        favoritesBinder = new FavoritesBinder(ContentCardCache.getInstance(), (byte) 0);
        EventBus.register(favoritesBinder);
        EventBus.register(removeFavoriteHandler);
        mActionBar = getOperaActionBar();
        EventBus.register(mActionBar);
        updateActionBarPlacement();
        mOmniBar = (OmniBar) findViewById(R.id.url_edit);
        mBrowserIMEToolBar = (BrowserIMEToolBar) findViewById(R.id.ime_toolbar);
        mOmniboxDropdown = new OmniboxDropdown(this, mOmniBar);
        if (SettingsManager.getInstance().getBooleanValue("clipboard_search")) {
            startService(WeatherServiceUtils.createIntent(this).putExtra("startClipboardSearch", true));
        }
        ViewGroup root = (ViewGroup) findViewById(R.id.browser_root);
        mMainFrameDimmer = new Dimmer(this);
        mBottomNavigationBarDimmer = new Dimmer(this);
        root.addView(mBottomNavigationBarDimmer, root.indexOfChild(findViewById(R.id.fragment_container)));
        mFindInPage = (FindInPage) findViewById(R.id.find_in_page);
        mSessionRestore = (SessionRestore) findViewById(R.id.session_restore);
        mOfflineStorageLoading = (TextView) findViewById(R.id.offline_storage_loading);
        mTabMenuSlidingMenuManager = (SlidingMenuManager) findViewById(R.id.tab_menu_sliding);
        mTabMenu = (TabMenu) findViewById(R.id.tab_menu);
        mTabMenu.slidingMenuManager = mTabMenuSlidingMenuManager;
        mTabMenu.setTabManager(browserFragment);
        mTabMenu.setListener(this);
        findViewById(R.id.tab_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.post(new ShowTabsMenuEvent());
            }
        });
        // The button at the end of the address field does what its type says.
        findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionBar.actionButton == unnamed.ActionButtonType.Stop) {
                    onStopLoading();
                } else if (mActionBar.actionButton == unnamed.ActionButtonType.Reload) {
                    EventBus.post(new UserEvent());
                } else {
                    mOmniBar.onEditorAction(EditorInfo.IME_ACTION_GO);
                }
            }
        });
        if (eventHandler != null) {
            EventBus.unregister(eventHandler);
        }
        eventHandler = new MainEventHandler(this, (byte) 0);
        EventBus.register(eventHandler, EventThread.Main);
        // Account sync follows this activity's pause and resume from now on.
        LinkClient.getInstance();

        // The app's own upgrade: its panel reports to the manager, and a check runs at start.
        UpgradeManager upgrade = UpgradeManager.getInstance();
        upgrade.context = getApplicationContext();
        upgrade.ui = UpgradePanel.getInstance();
        upgrade.ui.context = this;
        upgrade.ui.callbacks = upgrade;
        UpgradeSettings.prefs = new PrefsWrapper("upgrade", this);
        upgrade.updateScheduler = new UpgradeSettings();
        upgrade.updateScheduler.context = getApplicationContext();
        upgradeCheckListener = new UpgradeCheckListener(upgrade, (byte) 0);
        EventBus.register(upgradeCheckListener);
        upgradeNetworkListener = new UpgradeNetworkListener(upgrade, true);
        EventBus.register(upgradeNetworkListener);
        EventBus.post(new UpgradeCheckEvent());
        // The floating tip that follows the downloads.
        NewDownloadTip.show();
        // Plugins live in their own folder; the manifest is read and refreshed from the server.
        PluginHost.pluginDir = getDir("plugins", MODE_PRIVATE);
        PluginHost.getInstance().registry.load();
        // A pushed splash in its time window covers the first screen until its time is up or it
        // is skipped; else the splash ad, when its pool holds an ad with its media file.
        int splashLayout = PushedSplashParser.isPushedSplashActive() ? R.layout.pushed_splash
                : unnamed.AdPoolManager.hasSplashAd() ? R.layout.ad_splash : 0;
        if (splashLayout != 0) {
            final View splash = getLayoutInflater().inflate(splashLayout, root, false);
            root.addView(splash);
            EventBus.register(new Object() {
                @Subscribe
                public void onDelayElapsed(DelayElapsedEvent event) {
                    EventBus.unregister(this);
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
            });
        }
    }

    /**
     * The browser fragment has its tabs once the activity is created: the start intent is acted
     * on here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Over the page and the start page, whose view is in the holder by now; the action bar and
        // the tab switcher stay above it.
        ((ViewGroup) findViewById(R.id.browser_fragment_holder)).addView(mMainFrameDimmer);
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        ResourceManager.getInstance().checkForUpdates();
        for (ActivityStatusListener listener : new ArrayList<ActivityStatusListener>(statusListeners)) {
            listener.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onPause() {
        paused = true;
        for (ActivityStatusListener listener : new ArrayList<ActivityStatusListener>(statusListeners)) {
            listener.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(favoritesBinder);
        EventBus.unregister(removeFavoriteHandler);
        EventBus.unregister(mActionBar);
        EventBus.unregister(upgradeCheckListener);
        EventBus.unregister(upgradeNetworkListener);
        if (AppEnvironment2.getMainActivity() == this) {
            AppEnvironment2.setMainActivity(null);
            EventBus.unregister(eventHandler);
            eventHandler = null;
        }
        NewDownloadTip.hide();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (browserFragment == null || browserFragment.resultDispatcher == null
                || !browserFragment.resultDispatcher.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The screen that handles the device keys itself: the saved-pages screen while it is open, else
     * the one that registered last, if any.
     */
    private ButtonPressReceiver keyReceiver() {
        if (mSavedPageFragment != null) {
            return mSavedPageFragment;
        }
        return buttonPressReceivers.isEmpty() ? null : buttonPressReceivers.get(buttonPressReceivers.size() - 1);
    }

    /**
     * Back closes an open popup menu first, then goes to the screen that handles the device keys,
     * if any, else leaves the screen on top of the back stack, else goes back in the active tab
     * while it can, and leaves the app only when it can't.
     */
    @Override
    public void onBackPressed() {
        ButtonPressReceiver receiver = keyReceiver();
        if (popup != null) {
            hidePopupMenu();
        } else if (receiver == null) {
            if (getFragmentManager().popBackStackImmediate()) {
                // A screen over the page closed.
            } else if (browserFragment.getActiveTab().canGoBackInTab()) {
                EventBus.post(new HistoryNavigation(NavigationDirection.BACK));
            } else {
                super.onBackPressed();
            }
        } else {
            receiver.onBackPressed();
        }
    }

    /**
     * The volume keys go to the bus, whose handler sets the volume; the Menu key goes to the screen
     * that handles the device keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            EventBus.post(new VolumeKeyEvent(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN));
            return true;
        }
        ButtonPressReceiver receiver = keyReceiver();
        if (keyCode == KeyEvent.KEYCODE_MENU && receiver != null) {
            receiver.onMenuPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the tip that offers to restore the last session; this build shows no such tip yet.
     */
    public void hideSessionRestoreTip() {
        mSessionRestore.dismiss();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public TabManager getTabManager() {
        return browserFragment;
    }

    /**
     * Opens url in the active tab as a navigation from source; a typed address is kept in the
     * typed history.
     */
    public void onGo(String url, OpenSource source) {
        if (source == OpenSource.Typed) {
            TypedHistoryManager.getInstance().onUrlTyped(url);
        }
        browserFragment.openUrl(url, source);
    }

    public ActionBar getOperaActionBar() {
        return (ActionBar) findViewById(R.id.action_bar);
    }

    public BrowserFragment getBrowserFragment() {
        return browserFragment;
    }

    public void addStatusListener(ActivityStatusListener listener) {
        statusListeners.add(listener);
    }

    public void registerButtonPressReceiver(ButtonPressReceiver receiver) {
        buttonPressReceivers.remove(receiver);
        buttonPressReceivers.add(receiver);
    }

    public void unregisterButtonPressReceiver(ButtonPressReceiver receiver) {
        buttonPressReceivers.remove(receiver);
    }

    /**
     * Shows menu over the page, in place of any popup menu already shown.
     */
    public void showPopupMenu(WrappingPopupMenu menu) {
        hidePopupMenu();
        popup = menu;
        ((ViewGroup) findViewById(R.id.popup_container)).addView(menu);
    }

    public void hidePopupMenu() {
        if (popup != null) {
            ((ViewGroup) findViewById(R.id.popup_container)).removeView(popup);
            popup = null;
        }
    }

    /** The popup menu on screen, or null. */
    public View getPopup() {
        return popup;
    }

    /** Whether the user is typing in the action bar's URL field. */
    public boolean isEditing() {
        return mActionBar != null && mActionBar.isSearchActive();
    }

    /** Leaves the URL field and hides the keyboard. */
    public void unfocusUrlField() {
        if (mActionBar != null) {
            mActionBar.clearFocus();
        }
        KeyboardUtils.hideKeyboard(getCurrentFocus());
    }

    /**
     * The start page is blocked while a page loads behind it, until that page is shown, the load
     * ends or a tap stops it.
     */
    public boolean isTabLoadingBlockerNeeded(Tab tab) {
        return mTabLoadingBlocker == null && tab.isIncognito() && tab.getSessionState() != null;
    }

    public void onStopLoading() {
        mTabManager.getActiveTab().stopLoading();
    }

    public void onReload() {
        mTabManager.getCurrentController().reload();
    }

    public void closeTab(Tab tab) {
        mTabManager.removeTab(tab);
    }

    /** The URL a favorite opens. */
    public String getOpenUrl(DisplayItem item) {
        return item.getUrl();
    }

    /** Opens url, the target of the activated favorite item, in the active tab. */
    public void handleFavoriteActivate(String url, DisplayItem item) {
        onGo(url, OpenSource.Favorite);
    }

    public void enterFragmentManageMode(boolean enabled) {
        mIsFavoriteManageMode = enabled;
    }

    /** Shows fragment in the fragment container, on the back stack under tag. */
    public void showFragment(Fragment fragment, TransitionMode mode, String tag) {
        FragmentSwitch operation = new FragmentSwitch(fragment, mode);
        operation.backStackName = tag;
        handleFragmentOperation(operation);
    }

    /** Runs a fragment change now, unless the activity is going away. */
    public void handleFragmentOperation(FragmentOperation operation) {
        if (!isFinishing()) {
            operation.executeOn(getFragmentManager());
        }
    }

    /** Closes a menu over the page: the popup menu or the tab menu. */
    public void hideCurrentMenu() {
        hidePopupMenu();
        if (mTabMenuSlidingMenuManager != null && mTabMenuSlidingMenuManager.isOpen()) {
            mTabMenuSlidingMenuManager.hide(true, true);
        }
    }

    public void closePopupIfNeeded(boolean animate) {
        hidePopupMenu();
    }

    /** Pops the favorite folder popup if it is on the back stack. */
    public void closeFolderPopupIfNeeded(boolean animate) {
        getFragmentManager().popBackStack("favorite_folder_popup", 1);
    }

    public void onPopupRemoved() {
        mVisiblePopup = null;
    }

    /** Shows or hides the main frame behind a full-screen fragment. */
    public void updateMainFrameContainerVisibility(boolean visible) {
        findViewById(R.id.browser_fragment_holder).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** The fullscreen setting hides or shows the action bar. */
    public void onFullscreenModeChanged(boolean fullscreen) {
        if (fullscreen) {
            enterFullscreenModeUI(true, true, true);
        } else {
            mFullscreenMode = false;
            mActionBar.setShown(true, null);
        }
    }

    /** Hides the action bar while the page fills the screen. */
    public void enterFullscreenModeUI(boolean hideActionBar, boolean animate, boolean updateButton) {
        mFullscreenMode = true;
        if (hideActionBar) {
            mActionBar.setShown(false, null);
        }
    }

    public void updateFullscreenButton(boolean fullscreen, boolean animate) {
        mFullscreenMode = fullscreen;
    }

    /** Turns the device's rotation setting into the activity's orientation. */
    public void handleScreenRotationRequest() {
        setRequestedOrientation(SettingsManager.getInstance().getScreenRotation().rotationValue);
    }

    /** Adds a home-screen shortcut that opens url in this activity. */
    public void addToHomeScreen(String title, String url) {
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url), this, OperaMainActivity.class);
        target.putExtra("from", "shortcut");
        HashUtils.installShortcut(this, title,
                Intent.ShortcutIconResource.fromContext(this, getApplicationInfo().icon), target);
    }

    /** Adds url to the speed dial, after the last entry; the icon is fetched for the host. */
    public void addToSpeedDial(String title, String url, Bitmap icon) {
        FavoriteStore.getInstance().addFavorite(-1, title, url);
    }

    /** Runs the runnables held back for later, once each. */
    public void preInitializationJobFinished(Object job) {
        for (Runnable runnable : mPendingRunnable) {
            mHandler.post(runnable);
        }
        mPendingRunnable.clear();
    }

    /** Leaves the app, to be started fresh next time when mNeedRelaunch is set. */
    public void onExit() {
        finish();
    }

    /** Finishes without keeping the tabs. */
    public void discardStateAndFinish() {
        finish();
    }

    /** Searches for query with the omnibar's search engine, in the current or a new tab. */
    public void onSearch(String query, OpenTarget target) {
        String url = SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine()
                .buildSearchUrl(query, !SettingsManager.getInstance().getBooleanValue("private_mode"));
        if (target == OpenTarget.CURRENT_TAB) {
            onGo(url, OpenSource.SearchQuery);
        } else {
            browserFragment.createTab(browserFragment.getActiveTab(), target == OpenTarget.NEW_TAB_FOREGROUND,
                    url, OpenSource.SearchQuery);
        }
    }

    /** Leaving the URL field ends the edit. */
    public void onOmniEditDone() {
        unfocusUrlField();
    }

    /** Whether the active page can scroll up (direction -1) or down (1). */
    public boolean canScrollOnOperaPage(int direction) {
        View view = mTabManager.getCurrentController().getView();
        return view != null && view.canScrollVertically(direction);
    }

    /** Lists a finished download's file in the system's downloads. */
    public static void addCompletedDownloadToSystemList(DownloadStateChangedEvent event, DownloadManager manager) {
        File file = event.download.file;
        manager.addCompletedDownload(file.getName(), file.getName(), true, event.download.getMimeType(),
                file.getAbsolutePath(), file.length(), false);
    }

    /** Slides tip in over the bottom of the page and out again after duration ms. */
    public void showOupengTip(final TipView tip, int inAnimation, final int outAnimation, int duration) {
        final ViewGroup container = (ViewGroup) findViewById(R.id.popup_container);
        container.addView(tip, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        tip.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, inAnimation));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.startAnimation(android.view.animation.AnimationUtils.loadAnimation(OperaMainActivity.this, outAnimation));
                container.removeView(tip);
            }
        }, duration);
    }

    /** Opens the downloads screen; the download that asked for it is among its entries. */
    public void showDownloads(DownloadItem target) {
        onShowDownloads();
    }

    public void onShowDownloads() {
        showFragment(new DownloadsFragment(), TransitionMode.Add, "DownloadsFragment");
    }

    /** Opens the bookmarks and history screen on its bookmarks page. */
    public void onShowBookmarkHistory() {
        showFragment(new HistoryMenu(0), TransitionMode.Add, "HistoryMenu");
    }

    /**
     * Shows the start page's news feed (page 1, under the speed dial) in the active tab, on the
     * given channel when the feed lists it.
     */
    public void showHeadlineNews(String channel) {
        showStartPageFragment(1);
        List<unnamed.Channel> channels = ChannelManager.getInstance().channels;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).config.id.equals(channel)) {
                EventBus.post(new unnamed.ChannelGroup(null, i));
            }
        }
    }

    /** Shows the start page's page pageId in the active tab. */
    public void showStartPageFragment(int pageId) {
        ((StartPageController) BrowserFragment.getContentFactory(
                Uri.parse(StartPageController.buildStartPageUri(pageId)))).navigateToPage(pageId);
    }

    /** The action bar comes back with the start page. */
    public void onShowStartPage(boolean animated) {
        mActionBar.setShown(true, null);
    }

    /** The start page is laid out for portrait only; other pages follow the rotation setting. */
    public void setStartPageAsPortrait() {
        if (mTabManager.getActiveTab() != null && mTabManager.getActiveTab().isOperaUiAddress()) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            handleScreenRotationRequest();
        }
    }

    /** Lifts the dimmer over the start page, once the page that loaded behind it is shown. */
    public void removeStartPageDimmer() {
        if (mTabLoadingBlocker != null) {
            mMainFrameDimmer.undim(mTabLoadingBlocker, true);
            mTabLoadingBlocker = null;
        }
    }

    /** Lets the user pick when images load ("smart_no_image"). */
    public void showSmartNoImageModeDialog() {
        unnamed.ChoiceDialog.newInstance(getString(R.string.smart_no_image_toast_act), "smart_no_image")
                .show(getFragmentManager(), "smart_no_image");
    }

    /**
     * Saves the tab's page as a web archive in the saved pages folder (the first save asks for
     * the folder) and adds it to the saved pages once the WebView has written it.
     */
    public void saveForOffline(final Tab tab, String label) {
        SavedPageManager2.getInstance().runWhenFolderReady(new Runnable() {
            @Override
            public void run() {
                String extension = unnamed.AppConfig.getInstance().isMhtSupported() ? ".mht" : unnamed.UrlUtils.DEFAULT_EXTENSION;
                File file = SavedPageManager2.createSavedPageFile(tab.getTitle(), tab.getUrl(), extension);
                View view = tab.getTabController().getView();
                if (file != null && view instanceof android.webkit.WebView) {
                    final android.webkit.WebView webView = (android.webkit.WebView) view;
                    file.getParentFile().mkdirs();
                    webView.saveWebArchive(file.getPath(), false, new android.webkit.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String path) {
                            if (path != null) {
                                SavedPageManager2.getInstance().addSavedPage(webView, java.util.UUID.randomUUID().toString(),
                                        System.currentTimeMillis(), path, new File(path).length());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Would offer to add the search engine of the page at url; this build has no store of added
     * search engines (SearchEngineManager keeps the built-in ones only), so nothing is shown.
     */
    public void showAddSearchEngineDialog(String description, String url) {
    }

    /** Private mode darkens the address field; the tabs opened from now on are private. */
    public void reactToPrivateModeChanged(boolean enabled) {
        mOmniBar.setIncognito(enabled);
    }

    /** Leaving private mode closes the private tabs and starts again on the start page. */
    public void onExitPrivateMode() {
        browserFragment.clearTabs();
        reactToPrivateModeChanged(false);
    }

    /** Installs the preinstalled pushed content that is missing. */
    public void startCheckingPushedContent() {
        for (PushedContentType type : PushedContentType.values()) {
            ResourceManager.getInstance().initIfMissing(type);
        }
    }

    /** The main menu: the settings screen. */
    public void onOperaMenu() {
        hideCurrentMenu();
        showFragment(new SettingsFragment(), TransitionMode.Add, "SettingsFragment");
    }

    /** Opens the tab switcher, or closes it when it is open. */
    public void onTabsMenu() {
        if (mTabMenuSlidingMenuManager.isOpen()) {
            mTabMenuSlidingMenuManager.hide(true, true);
        } else {
            mTabMenuSlidingMenuManager.open(true);
        }
    }

    /** The tab switcher opens, from the tab count or an edge drag: typing ends and the tabs are shown. */
    @Override
    public void onShowTabMenu() {
        unfocusUrlField();
        mTabMenu.showFrom(findViewById(R.id.tab_count));
    }

    /**
     * The tab switcher closed: the recently closed tabs and the thumbnails of the changed tabs
     * are kept for the next start.
     */
    @Override
    public void onHideTabMenu(TabMenuView menu) {
        mTabMenu.saveHistory();
        mTabMenu.reloadTabs();
    }

    /** The picked tab shows, and the switcher closes over it. */
    @Override
    public void onTabClicked(Tab tab) {
        browserFragment.activateTab(tab);
        mTabMenuSlidingMenuManager.hide(true, true);
    }

    /** A new tab on the start page, after the active one, becomes the active tab. */
    @Override
    public void onAddTabClicked(Tab activeTab) {
        browserFragment.createTab(activeTab, true, null, OpenSource.UiLink);
        mTabMenuSlidingMenuManager.hide(true, true);
    }

    @Override
    public void onCloseTabClicked(Tab tab) {
        closeTab(tab);
    }

    @Override
    public void onCloseAllTabsClicked() {
        browserFragment.clearTabs();
    }

    /** The window's title follows the active tab's title. */
    public void updateVisibleTitle(Tab tab) {
        setTitle(tab.getTitle());
    }

    /** The rest of the start-up, once the splash has been drawn: the main frame shows. */
    public void continueOnCreate(boolean splashDrawn) {
        updateMainFrameContainerVisibility(splashDrawn);
    }

    // The omnibar's suggestion list (SuggestionPopup) is not in the build yet: the five
    // suggestion calls below have no list to act on.
    public void clearSuggestions() {
    }

    public void querySuggestions() {
    }

    public void updateSuggestionPopup() {
    }

    public void cancelSuggestionViewAnimation(boolean animate) {
    }

    public void endSuggestionViewAnimation() {
    }

    /** The action bar sits at the top, or at the bottom when "navigation_bar_placement" says so. */
    public void updateActionBarPlacement() {
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mActionBar.getLayoutParams();
        params.gravity = SettingsManager.getInstance().getIntValue("navigation_bar_placement") == 1
                ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP;
        mActionBar.setLayoutParams(params);
    }

    /**
     * UPDATE makes the action bar follow the start page's header slot again; ALIGN_TO_ACTION_BAR
     * (the start page's controls are hidden under the big plus) keeps it at its own place.
     */
    public void updateActionBarAlignView(UpdateType type) {
        mActionBarAlignView = type == UpdateType.UPDATE ? findViewById(R.id.speeddial_stub) : null;
        updateActionBarVerticalPosition();
    }

    public void updateActionBarButtonSet(int buttonSet) {
        mActionBar.setActionButton(unnamed.ActionButtonType.values()[buttonSet]);
    }

    public void updateActionBarHorizontalPosition(int position) {
        mActionBar.setTranslationX(position);
    }

    public void updateActionBarPadding(int left, int top, int right) {
        mActionBar.setPadding(left, top, right, mActionBar.getPaddingBottom());
    }

    /**
     * While the start page's header slot is shown, the action bar moves up as far as the slot has
     * collapsed; otherwise it stays at its place at the edge.
     */
    public void updateActionBarVerticalPosition() {
        View slot = mActionBarAlignView;
        mActionBar.setTranslationY(slot != null && slot.isShown() ? Math.min(0, slot.getTop()) : 0);
    }

    /** There is no bottom navigation bar in this layout. */
    public boolean isBottomNavigationBarShown() {
        return false;
    }

    /**
     * Acts on an intent from OperaStartActivity: the download notification's SHOW_DOWNLOADS opens
     * the downloads screen, a URL opens in the active tab.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if ("com.opera.android.action.SHOW_DOWNLOADS".equals(intent.getAction())) {
            onShowDownloads();
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            OpenSource source = "shortcut".equals(intent.getStringExtra("from"))
                    ? OpenSource.HomeScreenShortcut : OpenSource.Link;
            onGo(data.toString(), source);
        }
    }
}
