package com.opera.android;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.actionbar.ActionBar;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.custom_views.WrappingPopupMenu;
import com.opera.android.ime.BrowserIMEToolBar;
import com.opera.android.ime.LongTextEditView;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStatusListener;
import unnamed.AppEnvironment2;
import unnamed.BookmarkManager;
import unnamed.ButtonPressReceiver;
import unnamed.ChannelManager;
import unnamed.ClipboardHelper;
import unnamed.DataDirectory;
import unnamed.DownloadStateChangedEvent;
import unnamed.DimmerListener;
import unnamed.DisplayItem;
import unnamed.FavoriteStore;
import unnamed.FragmentOperation;
import unnamed.FragmentSwitch;
import unnamed.HashUtils;
import unnamed.KeyboardUtils;
import unnamed.SavedPageFragment;
import unnamed.SearchEngineManager;
import unnamed.SearchScope;
import unnamed.ShareFragment;
import unnamed.Tab;
import unnamed.TransitionMode;
import unnamed.FavoritesLoader;
import unnamed.HistoryStore;
import unnamed.OpenSource;
import unnamed.PushedFavoriteManager;
import unnamed.ResourceManager;
import unnamed.TabManager;
import unnamed.TypedHistoryManager;

/**
 * The browser's main activity: sets up the app-wide state that the rest of the code reads (the
 * app context, settings, pushed content, history, bookmarks and favorites), then shows the main
 * frame with the browser fragment and its tabs. OperaStartActivity hands every outside intent on
 * to this activity.
 */
public class OperaMainActivity extends Activity {
    private final List<ActivityStatusListener> statusListeners = new ArrayList<ActivityStatusListener>();
    private final List<ButtonPressReceiver> buttonPressReceivers = new ArrayList<ButtonPressReceiver>();
    private BrowserFragment browserFragment;
    private View popup;
    private boolean paused = true;
    private boolean stopped = true;

    /** The browser fragment under the name the event handlers use; set in onCreate. */
    public BrowserFragment mTabManager;
    public ActionBar mActionBar;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEnvironment2.setAppContext(getApplicationContext());
        AppEnvironment2.setMainActivity(this);
        SettingsManager.getInstance().init(this);
        ClipboardHelper.clipboardService = getSystemService(CLIPBOARD_SERVICE);
        ResourceManager.getInstance();
        HistoryStore.getInstance();
        BookmarkManager.startBookmarkController();
        addStatusListener(TypedHistoryManager.getInstance());
        DataDirectory.dataDirectorySuffix = "browser";
        PushedFavoriteManager.getInstance().init(this);
        FavoritesLoader.getInstance().load(this);
        // The start page's news feed shows these channels.
        ChannelManager.getInstance().init();

        setContentView(R.layout.main);
        // Every page and the start page pass their touches through it; no swipe navigation yet.
        unnamed.NavigationGestureHandler.instance = new unnamed.NavigationGestureHandler(null);
        browserFragment = (BrowserFragment) getFragmentManager().findFragmentById(R.id.browser_fragment_holder);
        if (browserFragment == null) {
            browserFragment = new BrowserFragment();
            getFragmentManager().beginTransaction().add(R.id.browser_fragment_holder, browserFragment).commit();
            getFragmentManager().executePendingTransactions();
        }
        mTabManager = browserFragment;
        mActionBar = getOperaActionBar();
        ViewGroup root = (ViewGroup) findViewById(R.id.browser_root);
        mMainFrameDimmer = new Dimmer(this);
        root.addView(mMainFrameDimmer, root.indexOfChild(findViewById(R.id.fragment_container)));
        mBottomNavigationBarDimmer = new Dimmer(this);
        root.addView(mBottomNavigationBarDimmer, root.indexOfChild(findViewById(R.id.fragment_container)));
    }

    /**
     * The browser fragment has its tabs once the activity is created: the start intent is acted
     * on here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        handleIntent(getIntent());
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
        if (AppEnvironment2.getMainActivity() == this) {
            AppEnvironment2.setMainActivity(null);
        }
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
     * Back closes an open popup menu first, then goes to the screen that registered last to handle
     * the device keys, if any.
     */
    @Override
    public void onBackPressed() {
        if (popup != null) {
            hidePopupMenu();
        } else if (buttonPressReceivers.isEmpty()) {
            super.onBackPressed();
        } else {
            buttonPressReceivers.get(buttonPressReceivers.size() - 1).onBackPressed();
        }
    }

    /**
     * Hides the tip that offers to restore the last session; this build shows no such tip yet.
     */
    public void hideSessionRestoreTip() {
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
     * Opens url in the active tab as a navigation from source.
     */
    public void onGo(String url, OpenSource source) {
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

    /** A tab being restored from its saved state is blocked until it has loaded. */
    public boolean isTabLoadingBlockerNeeded(Tab tab) {
        return mTabLoadingBlocker == null && tab.isLoading() && tab.getSessionState() != null;
    }

    public void onStopLoading() {
        mTabManager.getCurrentController().stop();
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

    /** Searches for query with the omnibar's search engine, in tab. */
    public void onSearch(String query, Tab tab) {
        String url = SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine()
                .buildSearchUrl(query, false);
        tab.getTabController().openUrl(url, OpenSource.SearchQuery, null);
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

    /** There is no bottom navigation bar in this layout. */
    public boolean isBottomNavigationBarShown() {
        return false;
    }

    /**
     * Opens the URL of an intent from OperaStartActivity in the active tab.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            OpenSource source = "shortcut".equals(intent.getStringExtra("from"))
                    ? OpenSource.HomeScreenShortcut : OpenSource.Link;
            onGo(data.toString(), source);
        }
    }
}
