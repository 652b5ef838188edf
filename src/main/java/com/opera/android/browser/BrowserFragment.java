package com.opera.android.browser;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.opera.android.R;
import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;

import unnamed.ActivityResultDispatcher;
import unnamed.BrowserContainer;
import unnamed.BrowserController;
import unnamed.BrowserEngine;
import unnamed.BrowserFragmentAnimationListener;
import unnamed.BrowserFragmentEventHandler;
import unnamed.BrowserFragmentHideListener;
import unnamed.BrowserFragmentRunnable;
import unnamed.BrowserHost;
import unnamed.BrowserTab;
import unnamed.DialogFactory;
import unnamed.EventBus;
import unnamed.GestureCallback;
import unnamed.IntBox;
import unnamed.HistoryState;
import unnamed.MediaListener;
import unnamed.MediaNotificationReceiver;
import unnamed.OpenSource;
import unnamed.PageBrowserView;
import unnamed.PendingDialog;
import unnamed.SimpleBrowserView;
import unnamed.ReadWritableState;
import unnamed.StartPageController;
import unnamed.StreamWritable;
import unnamed.Tab;
import unnamed.TabContentFactory;
import unnamed.TabController;
import unnamed.TabCloseEvent;
import unnamed.TabHideEvent;
import unnamed.TabManager;
import unnamed.TabSessionState;
import unnamed.TabsAvailableEvent;
import unnamed.UserScriptManager;
import unnamed.UserScripts;
import unnamed.UrlUtils2;
import unnamed.TurboNetworkController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The browser: owns the tabs, shows the active tab's page, queues the pages' dialogs and saves
 * the tabs' history between runs. Engine views come from the engine's BrowserContainer (the
 * WebView one for web pages).
 */
public class BrowserFragment extends Fragment implements TabManager, BrowserHost, MediaListener, GestureCallback {
    /**
     * Receives a tab whose navigation state changed.
     */
    public interface TabListener {
        void onTabChanged(Tab tab);
    }

    static final String SESSION_FILE = "tab_session.bin";
    private static final Map<String, TabContentFactory> contentFactories = new HashMap<String, TabContentFactory>();
    private static TabContentFactory defaultContentFactory;

    public final List<Tab> tabs = new CopyOnWriteArrayList<Tab>();
    public Tab activeTab;
    public FrameLayout container;
    public int toolbarHeight;
    /**
     * True while a page shows fullscreen content and the top controls are hidden.
     */
    public boolean fullscreen;
    public MediaNotificationReceiver mediaNotifications;
    public ActivityResultDispatcher resultDispatcher;
    public final List<PendingDialog> pendingDialogs = new CopyOnWriteArrayList<PendingDialog>();
    public PendingDialog activeDialog;
    public final BrowserEngine defaultEngine = BrowserEngine.Webview;
    private WebviewBrowserManager webviewManager;
    private ReadWritableState hostListener;
    private TabContentFactory startPageFactory;
    private View overlayView;
    private View shownPage;
    private final Handler overlayHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideOverlayRunnable = new BrowserFragmentRunnable(this);
    private final BrowserFragmentEventHandler eventHandler = new BrowserFragmentEventHandler(this, (byte) 0);
    private TabListener tabListener = new TabListener() {
        @Override
        public void onTabChanged(Tab tab) {
            updateToolbar(BrowserFragment.this);
        }
    };

    /**
     * Content factory for internal pages with the given host; the default one serves the rest.
     */
    public static void registerContentFactory(String host, TabContentFactory factory, boolean isDefault) {
        contentFactories.put(host, factory);
        if (isDefault) {
            defaultContentFactory = factory;
        }
    }

    public static TabContentFactory getContentFactory(Uri uri) {
        return contentFactories.get(uri.getHost());
    }

    public static TabContentFactory getDefaultContentFactory() {
        return defaultContentFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();
        resultDispatcher = new ActivityResultDispatcher(activity);
        resultDispatcher.restoreErrors(savedInstanceState);
        mediaNotifications = new MediaNotificationReceiver(this, activity);
        webviewManager = new WebviewBrowserManager(activity, null);
        // New tabs open on the start page, the content of operaui://startpage URLs.
        startPageFactory = new StartPageController(this, activity);
        registerContentFactory("startpage", startPageFactory, true);
        // User scripts from pushed content are loaded once per process.
        if (UserScriptManager.getInstance() == null) {
            UserScriptManager.setInstance(new UserScripts().loadScripts(activity));
        }
        EventBus.register(eventHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final Context context = getActivity();
        toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbarheight);
        container = new FrameLayout(context);
        container.setId(R.id.tab_content);
        shownPage = null;
        overlayView = createPagingOverlay(context);
        container.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        if (tabs.isEmpty()) {
            restoreSession();
            EventBus.post(new IntBox(tabs.size()));
            EventBus.post(new TabsAvailableEvent());
        }
        if (tabs.isEmpty()) {
            openTab(null, new BrowserTab(this, createDefaultTab()), true);
        }
        refreshUi();
        return container;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activeTab != null) {
            activeTab.resume();
        }
        updatePagingButtons();
    }

    @Override
    public void onPause() {
        if (activeTab != null) {
            activeTab.pause();
        }
        saveSession();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(eventHandler);
        getActivity().unregisterReceiver(mediaNotifications);
        if (contentFactories.get("startpage") == startPageFactory) {
            contentFactories.remove("startpage");
        }
        if (defaultContentFactory == startPageFactory) {
            defaultContentFactory = null;
        }
        super.onDestroy();
    }

    private View createPagingOverlay(Context context) {
        final LinearLayout layer = new LinearLayout(context);
        layer.setOrientation(LinearLayout.VERTICAL);
        final ImageButton up = new ImageButton(context);
        up.setImageResource(android.R.drawable.arrow_up_float);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollActivePage(false);
            }
        });
        final ImageButton down = new ImageButton(context);
        down.setImageResource(android.R.drawable.arrow_down_float);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollActivePage(true);
            }
        });
        layer.addView(up);
        layer.addView(down);
        layer.setVisibility(View.GONE);
        return layer;
    }

    private void scrollActivePage(boolean forward) {
        final TabController controller = getTabController();
        if (controller != null) {
            controller.scrollPage(forward);
        }
        showOverlay();
    }

    private void showOverlay() {
        overlayHandler.removeCallbacks(hideOverlayRunnable);
        overlayView.animate().cancel();
        overlayView.setAlpha(overlayView.getVisibility() == View.VISIBLE ? overlayView.getAlpha() : 0f);
        overlayView.animate().alpha(1f).setListener(new BrowserFragmentAnimationListener(this));
    }

    // Accessors for the fragment's helper classes.

    public static TabManager getTabManager(BrowserFragment fragment) {
        return fragment.activeTab != null ? fragment : null;
    }

    public static void refreshUi(BrowserFragment fragment) {
        fragment.refreshUi();
    }

    public static void updateToolbar(BrowserFragment fragment) {
        fragment.updatePagingButtons();
    }

    public static View getOverlayView(BrowserFragment fragment) {
        return fragment.overlayView;
    }

    public static Handler getOverlayHandler(BrowserFragment fragment) {
        return fragment.overlayHandler;
    }

    public static Runnable getHideOverlayRunnable(BrowserFragment fragment) {
        return fragment.hideOverlayRunnable;
    }

    /**
     * Fades the paging overlay out; the hide listener removes it from layout.
     */
    public static void hideOverlay(BrowserFragment fragment) {
        fragment.overlayHandler.removeCallbacks(fragment.hideOverlayRunnable);
        if (fragment.overlayView.getVisibility() == View.VISIBLE) {
            fragment.overlayView.animate().alpha(0f).setListener(new BrowserFragmentHideListener(fragment));
        }
    }

    public static List<Tab> getTabs(BrowserFragment fragment) {
        return fragment.tabs;
    }

    public static TabListener getTabListener(BrowserFragment fragment) {
        return fragment.tabListener;
    }

    public final void setTabListener(TabListener listener) {
        tabListener = listener;
    }

    /**
     * Input focus moved; the paging overlay comes back while paging buttons are on.
     */
    public static void handleFocusChange(BrowserFragment fragment) {
        fragment.updatePagingButtons();
    }

    /**
     * The page got focus (the user is typing into it): the paging overlay goes away. When the
     * page loses focus, the overlay comes back if paging buttons are on.
     */
    public static void handlePageFocus(BrowserFragment fragment, View target, boolean focused) {
        if (focused) {
            hideOverlay(fragment);
        } else {
            fragment.updatePagingButtons();
        }
    }

    /**
     * The compression setting changed: open pages are reloaded so they load through the new
     * connection.
     */
    public static void applyCompression(BrowserFragment fragment) {
        updateTurboState();
        if (fragment.activeTab != null) {
            fragment.activeTab.reload();
        }
    }

    /**
     * Runs the data-saving proxy on the networks that the settings allow: mobile with
     * "compression", Wi-Fi when "turbo_wifi_enable" is on as well.
     */
    public static void updateTurboState() {
        final SettingsManager settings = SettingsManager.getInstance();
        final boolean compression = settings.getCompression();
        TurboNetworkController.getSharedInstance().updateState(
                compression && settings.getBooleanValue("turbo_wifi_enable"), compression);
    }

    // Tabs.

    /**
     * A new engine view for a tab, optionally loading url. The app's own URLs get a page view
     * (the start page) in place of a web view.
     */
    public final TabController createTab(BrowserEngine engine, String url) {
        if (UrlUtils2.isOperaUiUrl(url)) {
            final BrowserController page = PageBrowserView.create(null, url, BrowserEngine.UiPage);
            return new TabController(this, page, BrowserEngine.UiPage);
        }
        final BrowserContainer browsers = webviewManager;
        final TabController controller = new TabController(this, browsers.getBrowser(), engine);
        if (url != null) {
            controller.openUrl(url, OpenSource.Link, null);
        }
        return controller;
    }

    /**
     * A new tab shows the start page.
     */
    public final TabController createDefaultTab() {
        return createTab(defaultEngine, StartPageController.buildStartPageUri(1));
    }

    /**
     * The active tab's controller, or a new default one when no tab is open.
     */
    public final TabController getCurrentController() {
        final TabController controller = getTabController();
        return controller != null ? controller : createDefaultTab();
    }

    @Override
    public final TabController getTabController() {
        return activeTab != null ? activeTab.getTabController() : null;
    }

    @Override
    public final Tab getActiveTab() {
        return activeTab;
    }

    /**
     * A sideways swipe on the page goes back or forward only once the page shown (on the start
     * page, its pager) can't scroll further that way (a swipe from the screen's edge always can).
     */
    @Override
    public final boolean canNavigate(boolean forward) {
        if (shownPage == null) {
            return true;
        }
        View pager = shownPage.findViewById(R.id.speed_dial_pager);
        return !(pager != null ? pager : shownPage).canScrollHorizontally(forward ? 1 : -1);
    }

    @Override
    public final int getSlop() {
        return ViewConfiguration.get(getActivity()).getScaledTouchSlop();
    }

    @Override
    public final int getTabCount() {
        return tabs.size();
    }

    /**
     * Adds tab after opener (at the end without one) and makes it active when foreground is set.
     */
    public final void openTab(Tab opener, Tab tab, boolean foreground) {
        final int openerIndex = opener != null ? tabs.indexOf(opener) : -1;
        if (openerIndex >= 0) {
            tabs.add(openerIndex + 1, tab);
        } else {
            tabs.add(tab);
        }
        EventBus.post(new IntBox(tabs.size()));
        if (foreground || activeTab == null) {
            activateTab(tab);
        }
        EventBus.post(new SimpleBrowserView(tab));
    }

    public final void openInNewTab(Tab opener, boolean foreground, String url, OpenSource source) {
        createTab(opener, foreground, url, source);
    }

    // BrowserHost: the start page and the tab menu reach the tabs through these.

    @Override
    public final Tab createTab(Tab parent, boolean activate, String url, OpenSource openSource) {
        final BrowserTab tab = new BrowserTab(this, createDefaultTab());
        openTab(parent, tab, activate);
        if (url != null) {
            tab.loadUrl(url, openSource);
        }
        return tab;
    }

    @Override
    public final List<Tab> getTabs() {
        return tabs;
    }

    @Override
    public final void addTab(Tab tab) {
        openTab(null, tab, false);
    }

    @Override
    public final void closeTab(Tab tab) {
        removeTab(tab);
    }

    @Override
    public final void removeTabAt(int tabPosition) {
        removeTab(tabs.get(tabPosition));
    }

    @Override
    public final void selectTabAt(int tabPosition) {
        activateTab(tabs.get(tabPosition));
    }

    /**
     * Closes every tab; removeTab leaves one new tab in place of the last.
     */
    @Override
    public final void clearTabs() {
        for (Tab tab : new ArrayList<Tab>(tabs)) {
            removeTab(tab);
        }
    }

    /**
     * The tab menu is the activity's, not part of this fragment.
     */
    @Override
    public final boolean isTabSwitcherVisible() {
        return false;
    }

    @Override
    public final String resolveUrl(String url) {
        return UrlUtils2.normalizeUrl(url);
    }

    /**
     * Serves the app's pages with the given host from factory (as registerContentFactory).
     */
    @Override
    public final void showPrompt(String host, TabContentFactory factory) {
        registerContentFactory(host, factory, false);
    }

    @Override
    public final void setScrollPosition(float scrollX, float scrollY) {
        getTabController().setScrollPosition((int) scrollX, (int) scrollY);
    }

    /**
     * Sets the one listener and returns the one it replaces.
     */
    @Override
    public final ReadWritableState registerListener(ReadWritableState listener) {
        final ReadWritableState previous = hostListener;
        hostListener = listener;
        return previous;
    }

    @Override
    public final ReadWritableState getListener() {
        return hostListener;
    }

    @Override
    public final void unregisterListener(ReadWritableState listener) {
        if (hostListener == listener) {
            hostListener = null;
        }
    }

    public final void openLink(BrowserTab opener, boolean foreground, String url, OpenSource source) {
        openInNewTab(opener, foreground, url, source);
    }

    @Override
    public final void activateTab(Tab tab) {
        if (activeTab == tab) {
            return;
        }
        if (activeTab != null) {
            activeTab.setFullscreen(false);
        }
        activeTab = tab;
        tab.setFullscreen(true);
        refreshUi();
        showNextDialog();
    }

    /**
     * Closes a tab; the tab next to it becomes active, and the last tab closed leaves a new blank
     * one.
     */
    public final void removeTab(Tab tab) {
        final int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        tabs.remove(index);
        EventBus.post(new TabHideEvent(tab));
        EventBus.post(new TabCloseEvent(tab));
        for (PendingDialog pending : pendingDialogs) {
            if (pending.tab == tab) {
                pendingDialogs.remove(pending);
            }
        }
        if (activeDialog != null && activeDialog.tab == tab) {
            activeDialog.dialog.dismiss();
        }
        mediaNotifications.cancelNotification(tab);
        if (tab == activeTab) {
            tab.setFullscreen(false);
            activeTab = null;
            if (tabs.isEmpty()) {
                tabs.add(new BrowserTab(this, createDefaultTab()));
            }
            activateTab(tabs.get(Math.min(index, tabs.size() - 1)));
        }
        EventBus.post(new IntBox(tabs.size()));
        if (tab instanceof BrowserTab) {
            tab.getTabController().destroy();
        }
        refreshUi();
    }

    /**
     * Puts replacement in the place of tab, keeping its position and whether it is active.
     */
    public final void replaceTab(BrowserTab tab, BrowserTab replacement, boolean background) {
        final int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        tabs.set(index, replacement);
        if (tab == activeTab) {
            tab.setFullscreen(false);
            activeTab = null;
            activateTab(replacement);
        }
    }

    @Override
    public final void openUrl(String url, OpenSource source) {
        activeTab.loadUrl(url, source);
    }

    @Override
    public final void navigateHistory(int offset) {
        activeTab.navigateBy(offset);
    }

    @Override
    public final void updateFind(String text) {
        getTabController().findText(text);
    }

    @Override
    public final void findNext() {
        getTabController().findNext();
    }

    @Override
    public final void findPrevious() {
        getTabController().findPrevious();
    }

    @Override
    public final void cancelFind() {
        getTabController().clearFind();
    }

    // Page dialogs.

    /**
     * Queues a page dialog. Dialogs show one at a time, and only for the active tab; the others
     * wait until their tab becomes active.
     */
    public final void showDialog(Tab tab, DialogFactory factory) {
        final PendingDialog pending = new PendingDialog(this, (byte) 0);
        pending.tab = tab;
        pending.dialogProvider = factory;
        pendingDialogs.add(pending);
        showNextDialog();
    }

    private void showNextDialog() {
        if (activeDialog != null || getActivity() == null) {
            return;
        }
        for (final PendingDialog pending : pendingDialogs) {
            if (pending.tab == activeTab) {
                pendingDialogs.remove(pending);
                final Dialog dialog = pending.dialogProvider.createDialog(getActivity());
                pending.dialog = dialog;
                activeDialog = pending;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (activeDialog == pending) {
                            activeDialog = null;
                        }
                        showNextDialog();
                    }
                });
                dialog.show();
                return;
            }
        }
    }

    // The page view.

    /**
     * Shows the active tab's page in the container, under the views on top of it, in place of the
     * page shown before.
     */
    public final void refreshUi() {
        if (container == null) {
            return;
        }
        final TabController controller = getTabController();
        final View page = controller != null ? controller.getView() : null;
        if (page == shownPage) {
            return;
        }
        if (shownPage != null) {
            container.removeView(shownPage);
        }
        if (page != null) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        shownPage = page;
    }

    public final void setTopControlsVisible(boolean visible) {
        fullscreen = !visible;
        refreshUi();
    }

    /**
     * Keeps the screen on while any tab plays media.
     */
    public final void updateMediaControls() {
        boolean playing = false;
        for (Tab tab : tabs) {
            playing |= tab.getMediaPlayState() == WebMediaPlayState.MediaPlaying;
        }
        if (container != null) {
            container.setKeepScreenOn(playing);
        }
    }

    public final void updatePagingButtons() {
        if (overlayView == null) {
            return;
        }
        if (SettingsManager.getInstance().getBooleanValue("button_paging_up_down")) {
            showOverlay();
        } else {
            overlayHandler.removeCallbacks(hideOverlayRunnable);
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSuspendMedia(Tab tab) {
        tab.pause();
        if (tab instanceof BrowserTab) {
            ((BrowserTab) tab).onMediaStateChanged(WebMediaPlayState.MediaSuspended);
        }
    }

    @Override
    public final void onResumeMedia(Tab tab) {
        tab.resume();
        if (tab instanceof BrowserTab) {
            ((BrowserTab) tab).onMediaStateChanged(WebMediaPlayState.MediaPlaying);
        }
    }

    // Saved tabs.

    /**
     * Writes every web tab's history and the active position to SESSION_FILE (through a
     * temporary file, so a failed write keeps the old session).
     */
    public final void saveSession() {
        final TabSessionState session = new TabSessionState();
        session.tabs = new LinkedList<StreamWritable>();
        for (Tab tab : tabs) {
            if (tab instanceof BrowserTab) {
                final HistoryState state = (HistoryState) tab.getStateWriter();
                if (!state.entries.isEmpty()) {
                    if (tab == activeTab) {
                        session.selectedIndex = session.tabs.size();
                    }
                    session.tabs.add(state);
                }
            }
        }
        if (session.tabs.isEmpty() || getActivity() == null) {
            return;
        }
        final File file = new File(getActivity().getFilesDir(), SESSION_FILE);
        final File temp = new File(file.getPath() + ".tmp");
        DataOutputStream out = null;
        try {
            final FileOutputStream stream = new FileOutputStream(temp);
            out = new DataOutputStream(stream);
            session.writeTo(out);
            out.flush();
            stream.getFD().sync();
            out.close();
            out = null;
            temp.renameTo(file);
        } catch (IOException e) {
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Nothing to do.
                }
            }
        }
    }

    /**
     * Reopens the tabs saved by saveSession; a missing or damaged file restores nothing.
     */
    final void restoreSession() {
        final File file = new File(getActivity().getFilesDir(), SESSION_FILE);
        if (!file.exists()) {
            return;
        }
        final TabSessionState session = new TabSessionState();
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            session.readFrom(in);
        } catch (IOException e) {
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Nothing to do.
                }
            }
        }
        for (StreamWritable state : session.tabs) {
            tabs.add(new BrowserTab(this, state));
        }
        activateTab(tabs.get(session.selectedIndex));
    }
}
