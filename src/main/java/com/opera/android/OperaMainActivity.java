package com.opera.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.actionbar.ActionBar;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.custom_views.WrappingPopupMenu;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStatusListener;
import unnamed.AppEnvironment2;
import unnamed.BookmarkManager;
import unnamed.ButtonPressReceiver;
import unnamed.ClipboardHelper;
import unnamed.DataDirectory;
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

        setContentView(R.layout.main);
        browserFragment = (BrowserFragment) getFragmentManager().findFragmentById(R.id.browser_fragment_holder);
        if (browserFragment == null) {
            browserFragment = new BrowserFragment();
            getFragmentManager().beginTransaction().add(R.id.browser_fragment_holder, browserFragment).commit();
            getFragmentManager().executePendingTransactions();
        }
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

    public boolean isPaused() {
        return paused;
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
