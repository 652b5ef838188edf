package com.opera.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment2;
import unnamed.BrowserHost;
import unnamed.HistoryAdapter;
import unnamed.PageLoadResult;
import unnamed.Tab;
import unnamed.TabActionQueue;
import unnamed.TabBitmapCache;
import unnamed.TabHVListView;
import unnamed.TabContainerDataObserver;
import unnamed.TabMenuControl;

/**
 * The body of the tab menu: a panel for the open tabs and a panel with the recently closed tabs
 * (the tab history), of which one is shown at a time. It also knows the size of tab thumbnails.
 */
public class TabContainer extends FrameLayout {
    /** The most tabs the menu keeps open. */
    private static final int MAX_TABS = 30;
    /** The saved tab thumbnails, shared by all tab menus. */
    private static final TabBitmapCache BITMAP_CACHE = new TabBitmapCache();

    public TabMenuControl menu;
    public BrowserHost tabManager;
    /** Holds both panels. */
    public final FrameLayout content;
    /** The panel holding the open tabs. */
    public final FrameLayout tabsPanel;
    private final ViewGroup historyPanel;
    private final ListView historyList;
    public final HistoryAdapter historyAdapter;
    /** The list of open tabs. */
    public final TabHVListView listView;
    /** Captures tabs for the list, e.g. the last look of a closed tab. */
    public final TabActionQueue tabLoader = new TabActionQueue(null);
    /** Whether the list has been given the tabs yet. */
    public boolean tabsLoaded;
    /** Whether an update came before the tabs were given to the list. */
    public boolean updatePending;

    public TabContainer(Context context) {
        this(context, null);
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabsPanel = new FrameLayout(context);
        content.addView(tabsPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = new TabHVListView(context, this);
        tabsPanel.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        historyPanel = new FrameLayout(context);
        historyList = new ListView(context);
        historyList.setId(View.generateViewId());
        historyPanel.addView(historyList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView dateHeader = new TextView(context);
        dateHeader.setId(R.id.tab_menu_history_day_marker);
        dateHeader.setTextColor(0xFFBBBBBB);
        historyPanel.addView(dateHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View empty = inflate(context, R.layout.tab_menu_history_empty, null);
        historyPanel.addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        historyPanel.setVisibility(GONE);
        content.addView(historyPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        historyAdapter = isInEditMode() ? null : new HistoryAdapter(context, historyList, dateHeader);
        if (historyAdapter != null) {
            historyList.setAdapter(historyAdapter);
            empty.findViewById(R.id.tab_menu_history_history_button).setOnClickListener(historyAdapter);
            historyAdapter.registerDataSetObserver(new TabContainerDataObserver(this));
        }
    }

    /** A copy of the tab manager's tabs. */
    public final List<Tab> getTabs() {
        return new ArrayList<Tab>(tabManager.getTabs());
    }

    public final int getTabCount() {
        return tabManager.getTabCount();
    }

    /** The position of the active tab, 0 when there is none. */
    public final int getSelectedPosition() {
        return Math.max(0, tabManager.getTabs().indexOf(tabManager.getActiveTab()));
    }

    /**
     * Gives the list the tab manager's tabs again and selects the active one; before the list has
     * its tabs, the update waits for them.
     */
    public final void update() {
        if (!tabsLoaded) {
            updatePending = true;
            return;
        }
        updatePending = false;
        listView.setTabs(getTabs(), false, null);
        listView.setSelection(getSelectedPosition());
    }

    /**
     * Brings the list up to date after the tab changed; with select, the tab is also selected.
     */
    public final void updateTab(Tab tab, boolean select) {
        if (listView.adapter.tabs.size() != getTabCount() || !listView.adapter.tabs.contains(tab)) {
            update();
        } else {
            refreshTab(tab);
        }
        if (select) {
            focusTab(tab);
        }
    }

    /** Binds the tab's title and thumbnail again. */
    public final void refreshTab(Tab tab) {
        int position = listView.adapter.tabs.indexOf(tab);
        if (position >= 0) {
            listView.refresh(position);
        }
    }

    /**
     * Binds every thumbnail again after the saved ones were read; a tab still without a thumbnail
     * gets its saved one.
     */
    public final void refreshThumbnails() {
        for (Tab tab : getTabs()) {
            PageLoadResult restored = BITMAP_CACHE.takeLoadResult(tab);
            if (restored != null) {
                if (tab.getSecurityInfo() == null) {
                    tab.setSecurityInfo(restored.getFullBitmap(), false);
                }
                restored.release();
            }
        }
        for (int i = 0; i < listView.adapter.getCount(); i++) {
            listView.refresh(i);
        }
    }

    /** Selects the tab in the list. */
    public final void focusTab(Tab tab) {
        int position = listView.adapter.tabs.indexOf(tab);
        if (position >= 0) {
            listView.setSelection(position);
        }
    }

    public final void removeTab(Tab tab, boolean animate) {
        listView.removeTab(tab, animate);
    }

    public final void scrollToActiveTab() {
        listView.smoothScrollToPosition(getSelectedPosition());
    }

    /**
     * Shows the open tabs (true) or the tab history (false).
     */
    public final void showTabs(boolean tabs, boolean animate) {
        View shown = tabs ? tabsPanel : historyPanel;
        View hidden = tabs ? historyPanel : tabsPanel;
        hidden.setVisibility(GONE);
        shown.setVisibility(VISIBLE);
        if (animate) {
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(150).start();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        historyList.setEnabled(enabled);
    }

    /**
     * The button that opens the tab history; it sits next to this container in the menu.
     */
    public static View getButton(TabContainer container) {
        return ((View) container.getParent()).findViewById(R.id.tslHistoryTab);
    }

    public static HistoryAdapter getAdapter(TabContainer container) {
        return container.historyAdapter;
    }

    public static ListView getListView(TabContainer container) {
        return container.historyList;
    }

    public static TabBitmapCache getBitmapCache() {
        return BITMAP_CACHE;
    }

    public static TabBitmapCache getThumbnailStore() {
        return BITMAP_CACHE;
    }

    /**
     * The key a tab's thumbnail file is named by: the MD5 of its URL in hex, or null without a URL.
     */
    public static String getBitmapKey(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    public static int getMaxTabs() {
        return MAX_TABS;
    }

    /**
     * The scale that makes a page of the given size cover a tab thumbnail, e.g. a 720x1280 page
     * and a 180x240 thumbnail give 0.25.
     */
    public static float getThumbnailScale(int width, int height) {
        Context context = AppEnvironment2.getAppContext();
        int thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.tab_thumbnail_width);
        int thumbHeight = context.getResources().getDimensionPixelSize(R.dimen.tab_thumbnail_height);
        return Math.max((float) thumbWidth / width, (float) thumbHeight / height);
    }

    /**
     * The size of a page of the given size scaled by {@link #getThumbnailScale(int, int)}.
     */
    public static Rect computeThumbnailRect(int width, int height) {
        float scale = getThumbnailScale(width, height);
        return new Rect(0, 0, Math.round(width * scale), Math.round(height * scale));
    }
}
