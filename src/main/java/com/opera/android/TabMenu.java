/*
 * Implements a tab switcher panel that lays out, shows and hides a list of tabs in response to
 * sliding-menu callbacks, and routes its button clicks to a TabMenuListener. onFinishInflate wires
 * the buttons and builds the action queue, and setTabManager must come after it because it writes
 * into the tabContainer and actionQueue created there. Tab thumbnails are kept as app-private
 * files named "tabbitmap_" plus a key derived from the tab URL, each holding a 4-byte big-endian
 * length followed by that many encoded image bytes. writeTabBitmaps produces these files,
 * loadTabBitmaps reads them back into a TabBitmapCache, and cleanTabBitmaps deletes files whose
 * key matches no current tab. Tabs whose thumbnails changed collect in pendingTabs until a
 * synchronous save (reloadTabs) or an asynchronous TabBitmapLoadTask writes them.
 */
package com.opera.android;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.opera.android.nightmode.NightModeLinearLayout;
import com.opera.android.settings.SettingsManager;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.ActiveFlag;
import unnamed.BitmapPool;
import unnamed.BitmapProvider;
import unnamed.BrowserHost;
import unnamed.CloseAllTabsTask;
import unnamed.DeferredAction;
import unnamed.DragSide;
import unnamed.EncodedImage;
import unnamed.EventBus;
import unnamed.EventLogger;
import unnamed.EventScope;
import unnamed.EventThread;
import unnamed.EventType;
import unnamed.HistoryAdapter;
import unnamed.IoUtils2;
import unnamed.LoadCallback;
import unnamed.LoadMode;
import unnamed.LoadOption;
import unnamed.MenuListener;
import unnamed.PageLoadResult;
import unnamed.ReloadAllTabsTask;
import unnamed.ShowSlidingMenuTask;
import unnamed.Tab;
import unnamed.TabActionQueue;
import unnamed.TabBitmapCache;
import unnamed.TabBitmapInfo;
import unnamed.TabBitmapLoadTask;
import unnamed.TabCloseAnimator;
import unnamed.TabCloseAnimatorListener;
import unnamed.TabHVLayoutHelper;
import unnamed.TabHVListView;
import unnamed.TabLoadAction;
import unnamed.TabLoadTask;
import unnamed.TabMenuControl;
import unnamed.TabMenuEventHandler;
import unnamed.TabMenuLayoutTask;
import unnamed.TabMenuListener;
import unnamed.TabMenuRefreshTask;
import unnamed.TabMenuSetupTask;
import unnamed.TabMenuView;
import unnamed.TabMenuVisibilityEvent;
import unnamed.TabRequest;
import unnamed.TabSelectTask;
import unnamed.TabThumbnailAdapter;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * Tab switcher panel holding the tab list together with the new tab, history,
 * active tab and close all buttons.
 */
public class TabMenu extends NightModeLinearLayout implements MenuListener, TabMenuControl, TabMenuView {
    /**
     * Package-private; used to hide the menu and also carries the layout-reversed flag, drag side
     * and top padding that setLayoutReversed updates.
     */
    SlidingMenuManager slidingMenuManager;

    private LinearLayout container;
    private TabContainer tabContainer;
    /**
     * Set by setTabLimitState; when false, a click on the new tab button shows tabLimitToast
     * instead of notifying the listener.
     */
    private boolean canAddTab;
    public int topPadding;
    private TabMenuListener listener;
    private BrowserHost tabManager;
    /**
     * Ensures showTabMenu registers its TabMenuEventHandler on the EventBus only once per
     * instance.
     */
    private boolean initialized;
    /**
     * View to give focus back to in close; showFrom sets it, and closing the active tab,
     * scheduleFocus and onDragEnded clear it so focus is not restored there.
     */
    private View pendingFocusView;
    /**
     * Only affects the LEFT and default sides in setTabPosition; TOP and BOTTOM ignore it.
     */
    private boolean isLayoutReversed;
    private Toast tabLimitToast;

    /**
     * Static, so it is shared by every instance in the process: the setup task in setTabManager is
     * posted at most once, even if several menus are created.
     */
    private static boolean sLoadPosted = false;

    /**
     * Tabs whose thumbnails changed since they were last written; getTabBitmapInfos marks these as
     * dirty, and only dirty tabs are written to disk.
     */
    private final Set<Tab> pendingTabs = new HashSet<Tab>();

    public TabMenu(Context context) {
        super(context);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets code outside the instance drop already-written tabs from pendingTabs.
     */
    public static void removeTabs(TabMenu tabMenu, List<TabBitmapInfo> tabs) {
        tabMenu.forgetTabs(tabs);
    }

    @Override
    public final View asView() {
        return this;
    }

    /**
     * Matches by the Tab's equals/hashCode through the HashSet; tabs not in the set are ignored.
     */
    private void forgetTabs(List<TabBitmapInfo> tabs) {
        for (TabBitmapInfo tti : tabs) {
            pendingTabs.remove(tti.tab);
        }
    }

    /**
     * A non-null pendingPositions list marks the visible state. Hiding detaches the list and then
     * requests each position it held.
     */
    private void updateVisibility(boolean visible) {
        TabThumbnailAdapter thumbnailAdapter = tabContainer.listView.adapter;
        if (visible && thumbnailAdapter.pendingPositions == null) {
            thumbnailAdapter.pendingPositions = new LinkedList<Integer>();
        } else if (!visible && thumbnailAdapter.pendingPositions != null) {
            List<Integer> visibleRequests = thumbnailAdapter.pendingPositions;
            // The list is detached before the loop, so the adapter is already in the hidden state
            // while the queued positions are bound, in the order they were queued.
            thumbnailAdapter.pendingPositions = null;
            for (Integer position : visibleRequests) {
                thumbnailAdapter.bindView(position);
            }
        }
        // Posted on every call, even when the visible state did not change.
        EventBus.post(new ActiveFlag((visible)));
    }

    /**
     * Runs only when no asynchronous task is in flight. A synchronous call always runs, while an
     * asynchronous one also needs backgroundSaveEnabled; for example async=true with background
     * saving off does nothing. The synchronous path writes dirty tabs, deletes stale files and
     * then forgets the tabs it wrote.
     */
    private void loadTabs(boolean async) {
        if ((!async || backgroundSaveEnabled) && bitmapLoadTask == null) {
            TabBitmapInfo[] infos = getTabBitmapInfos();
            if (async) {
                bitmapLoadTask = new TabBitmapLoadTask(this, TabContainer.getBitmapCache());
                bitmapLoadTask.execute(infos);
            } else {
                List<TabBitmapInfo> savedTabs =
                        writeTabBitmaps(infos, TabContainer.getBitmapCache(), null, tabManager.getActivity());
                cleanTabBitmaps(infos, null, tabManager.getActivity());
                forgetTabs(savedTabs);
            }
        }
    }

    /**
     * Tabs with an empty URL are skipped. When the "private_mode" setting is on, no info is
     * produced at all, so a following cleanTabBitmaps finds no keys and removes every stored
     * thumbnail file.
     */
    private TabBitmapInfo[] getTabBitmapInfos() {
        List<TabBitmapInfo> tabBitmapInfos = new ArrayList<TabBitmapInfo>(tabManager.getTabCount());
        List<Tab> tabs = tabManager.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            TabBitmapInfo tbi = new TabBitmapInfo(this, (byte) 0);
            tbi.tab = tab;
            tbi.url = tab.getUrl();
            if (!TextUtils.isEmpty(tbi.url) && !SettingsManager.getInstance().getBooleanValue("private_mode")) {
                tbi.key = TabContainer.getBitmapKey(tbi.url);
                // A tab counts as dirty only while it is still in pendingTabs.
                tbi.dirty = pendingTabs.contains(tab);
                tabBitmapInfos.add(tbi);
            }
        }
        return tabBitmapInfos.toArray(new TabBitmapInfo[tabBitmapInfos.size()]);
    }

    /**
     * Sets the outer container's size and gravity, plus the tab list's share of it, for the drag
     * side, then rebuilds the list's layout helper for the new orientation.
     */
    @Override
    final public void setTabPosition(DragSide side) {
        FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) container.getLayoutParams();
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tabContainer.getLayoutParams();
        boolean l = isLayoutReversed;
        // Java matches cases regardless of their position, so the middle default applies only to
        // sides other than LEFT, TOP and BOTTOM, and its break keeps it from falling into TOP.
        switch (side) {
            case LEFT:
                rlp.width = LayoutParams.WRAP_CONTENT;
                rlp.height = LayoutParams.MATCH_PARENT;
                rlp.gravity = Gravity.LEFT;
                llp.width = LayoutParams.WRAP_CONTENT;
                llp.height = 0;
                // Height 0 with weight 1 makes the tab list fill whatever height the other
                // children of the column leave over.
                llp.weight = 1.0f;
                break;
            default:
                rlp.width = LayoutParams.WRAP_CONTENT;
                rlp.height = LayoutParams.MATCH_PARENT;
                rlp.gravity = Gravity.RIGHT;
                llp.width = LayoutParams.WRAP_CONTENT;
                llp.height = 0;
                llp.weight = 1.0f;
                break;
            case TOP:
                rlp.width = LayoutParams.MATCH_PARENT;
                rlp.height = LayoutParams.MATCH_PARENT;
                rlp.gravity = Gravity.TOP;
                llp.width = LayoutParams.MATCH_PARENT;
                llp.height = LayoutParams.MATCH_PARENT;
                // Top and bottom placements always give a horizontal list, whatever
                // isLayoutReversed says.
                l = false;
                break;
            case BOTTOM:
                rlp.width = LayoutParams.MATCH_PARENT;
                rlp.height = getResources().getDimensionPixelSize(2131493029);
                rlp.gravity = Gravity.BOTTOM;
                llp.width = LayoutParams.MATCH_PARENT;
                llp.height = LayoutParams.MATCH_PARENT;
                l = false;
                break;
        }
        tabContainer.setLayoutParams(llp);
        container.setLayoutParams(rlp);
        TabHVListView listView = tabContainer.listView;
        // Orientation 1 (vertical) results only for a side placement with the layout reversed;
        // otherwise it is 0, which the helper treats as horizontal.
        listView.orientation = l ? 1 : 0;
        TabHVLayoutHelper layoutHelper = listView.layoutHelper;
        boolean horizontal = listView.orientation == 0;
        // The helper is reset before its orientation, span and spacing are changed, so no drag or
        // scroll state from the old orientation survives.
        layoutHelper.reset();
        layoutHelper.horizontal = horizontal;
        layoutHelper.spanCount = 1;
        layoutHelper.itemSpacing = layoutHelper.listView.getResources().getDimensionPixelSize(2131493033);
        // The adapter keeps its own copy of the orientation, which must match the list's.
        listView.adapter.orientation = listView.orientation;
        listView.requestLayout();
        tabContainer.content.requestLayout();
    }

    @Override
    public final void setAddBlocked(boolean blocked) {
        // While blocked, new tab clicks are ignored entirely, without even the limit toast.
        isAddBlocked = blocked;
    }

    @Override
    public final void showFrom(View view) {
        pendingFocusView = view;
        Tab activeTab = tabManager.getActiveTab();
        if (activeTab != null) {
            activeTab.loadWithCallback(null, LoadOption.None, 0);
        }
        // The refresh is handed to the EventBus as a DeferredAction instead of running in the
        // middle of this call.
        EventBus.post(new DeferredAction(new TabMenuRefreshTask(this)));
    }

    @Override
    public final void setListener(TabMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTabRemoved(Tab removedTab) {
        postDelayed(new TabSelectTask(this, removedTab), 150);
    }

    @Override
    public final void loadTab(Tab tab, LoadOption option, LoadCallback callback) {
        // Force mode is enqueued and the queue is flushed at once, so the load is not left waiting
        // for a later flush.
        TabActionQueue queue = actionQueue;
        queue.enqueue(new TabLoadAction(tab, option, callback, LoadMode.Force), true);
        queue.flush();
    }

    @Override
    public final void onDragStarted() {
        postDelayed(new ReloadAllTabsTask(this), 100);
    }

    @Override
    public final void scheduleFocus() {
        pendingFocusView = null;
        postDelayed(new CloseAllTabsTask(this), 150);
    }

    private void hideSlidingMenu() {
        slidingMenuManager.hide(true, true);
    }

    /**
     * For each request, opens the file named by its label, reads a 4-byte length and, if positive,
     * exactly that many image bytes. For example, a file starting 00 00 00 05 yields a 5-byte
     * image, and a stored length of 0 stores nothing. Any exception, such as a missing or
     * truncated file, skips only that request.
     */
    public static void loadTabBitmaps(Activity a, TabBitmapCache cache, TabRequest[] params) {
        for (TabRequest param : params) {
            Object tab = param.tab;
            String origin = param.label;
            FileInputStream is = null;
            try {
                is = a.openFileInput(origin);
                boolean restored = param.active;
                byte[] prefixBytes = new byte[Integer.SIZE / 8];
                DataInputStream dis = new DataInputStream(is);
                dis.readFully(prefixBytes);
                // ByteBuffer reads big-endian by default, which matches putInt in writeTabBitmaps.
                int size = ByteBuffer.wrap(prefixBytes).asIntBuffer().get();
                if (size > 0) {
                    byte[] b = new byte[size];
                    dis.readFully(b);
                    EncodedImage bmp = new EncodedImage(b);
                    // Only requests flagged active also get a PageLoadResult in the cache, and
                    // only if one can be built from the image.
                    if (restored) {
                        PageLoadResult loadResult = PageLoadResult.from(bmp);
                        if (loadResult != null) {
                            cache.putLoadResult(tab, loadResult);
                        }
                    }
                    // Keyed by the tab's hashCode, the same id writeTabBitmaps uses to look up
                    // providers and bitmaps.
                    cache.bitmaps.put(tab.hashCode(), bmp);
                }
            } catch (Exception e) {
                // missing or unreadable bitmap files are skipped
            } finally {
                IoUtils2.closeQuietly(is);
            }
        }
    }

    /**
     * Deletes every app file named "tabbitmap_" plus a key that matches none of the given infos.
     * The prefix is exactly 10 characters, so the length check excludes a file named just the
     * prefix. Cancellation is checked before each file, so a cancelled task leaves the rest
     * untouched.
     */
    private static void cleanTabBitmaps(TabBitmapInfo[] infos, AsyncTask<?, ?, ?> task, Activity a) {
        Set<String> origins = new HashSet<String>();
        for (TabBitmapInfo tbi : infos) {
            if (!TextUtils.isEmpty(tbi.key)) {
                origins.add(tbi.key);
            }
        }
        for (String f : a.fileList()) {
            if (task != null && task.isCancelled()) {
                break;
            }
            if (f.length() > 10 && f.substring(0, 10).equals("tabbitmap_")) {
                if (!origins.contains(f.substring(10))) {
                    a.deleteFile(f);
                }
            }
        }
    }

    /**
     * Writes only infos with a URL, a key and the dirty flag, and returns just the ones whose file
     * was fully written; the rest stay pending for a later save. A fresh encode from a live
     * provider is preferred, and the result also refreshes the cached bitmap.
     */
    private static List<TabBitmapInfo> writeTabBitmaps(TabBitmapInfo[] infos, TabBitmapCache cache,
                                                       AsyncTask<TabBitmapInfo, Integer, List<TabBitmapInfo>> task, Activity a) {
        List<TabBitmapInfo> savedTabs = new LinkedList<TabBitmapInfo>();
        for (TabBitmapInfo tti : infos) {
            if (task != null && task.isCancelled()) {
                break;
            }

            if (TextUtils.isEmpty(tti.url)) {
                continue;
            }

            if (tti.key == null || !tti.dirty) {
                continue;
            }

            String fileName = "tabbitmap_" + tti.key;

            OutputStream os = null;
            try {
                os = a.openFileOutput(fileName, Context.MODE_PRIVATE);
                Integer id = tti.tab.hashCode();
                BitmapProvider provider = cache.providers.get(id);
                EncodedImage thumbnail;
                if (provider != null) {
                    thumbnail = provider.encode(cache.options);
                    if (thumbnail != null) {
                        cache.bitmaps.put(id, thumbnail);
                    }
                } else {
                    thumbnail = cache.bitmaps.get(id);
                }
                byte[] thumbnailBytes;
                if (thumbnail != null) {
                    // The image size is narrowed to int so it can size the byte array and the
                    // length prefix.
                    thumbnailBytes = new byte[(int) thumbnail.data.size()];
                    thumbnail.read(thumbnailBytes);
                } else {
                    // A tab with no thumbnail still gets a file with length 0, which
                    // loadTabBitmaps treats as empty.
                    thumbnailBytes = new byte[0];
                }
                os.write(ByteBuffer.allocate(Integer.SIZE / 8).
                        putInt(thumbnailBytes.length).array());
                os.write(thumbnailBytes);
                savedTabs.add(tti);
            } catch (ClosedByInterruptException e) {
                // Raised when the writing thread is interrupted, for example by cancel(true) in
                // saveHistory; the partial file is deleted so a later load does not read a
                // truncated image.
                a.deleteFile(fileName);
            } catch (IOException e) {
                // ignore
            } finally {
                IoUtils2.closeQuietly(os);
            }
        }

        return savedTabs;
    }

    private boolean isAddBlocked;

    /**
     * Created in onFinishInflate and given the BrowserHost in setTabManager.
     */
    private TabActionQueue actionQueue;

    /**
     * Non-null while an asynchronous save runs, which blocks loadTabs from starting another;
     * clearBitmapLoadTask resets it.
     */
    private TabBitmapLoadTask bitmapLoadTask;

    /**
     * Non-null while a delayed save task is posted, so addPendingTab never queues a second one.
     */
    private Runnable delayedSaveTask;

    /**
     * Turned on by enableBackgroundSave and off by saveHistory; gates both asynchronous saves and
     * the delayed save scheduling.
     */
    private boolean backgroundSaveEnabled;

    private boolean isBusy;

    private boolean hasPendingSave;

    /**
     * Captured from the active tab each time the menu opens; clearPrivateMode resets it.
     */
    private boolean isPrivateMode;

    @Override
    public final void onOpening() {
        if (listener != null) {
            listener.onShowTabMenu();
        }
        // Requires the host to have an active tab at this point.
        isPrivateMode = tabManager.getActiveTab().isPrivate();
        setMenuEnabled(false);
        updateVisibility(true);
    }

    @Override
    public final void reloadTabs() {
        loadTabs(false);
    }

    @Override
    public final void saveHistory() {
        // Turning off background saves and interrupting the running task stops further thumbnail
        // writes; the interrupt leads to the partial-file deletion in writeTabBitmaps.
        backgroundSaveEnabled = false;
        if (bitmapLoadTask != null) {
            bitmapLoadTask.cancel(true);
        }

        HistoryAdapter tabhistoryadapter = tabContainer.historyAdapter;
        DataOutputStream dataoutputstream = null;
        try {
            // History is written to a temporary file first, so a failure while writing leaves the
            // previous tabhistory.bin untouched.
            FileOutputStream fileoutputstream = tabhistoryadapter.context.openFileOutput("tabhistory.bin.tmp", Context.MODE_PRIVATE);
            dataoutputstream = new DataOutputStream(new BufferedOutputStream(fileoutputstream));
            tabhistoryadapter.writeEntries(dataoutputstream);
            // Flushing the buffer before sync makes sure every buffered byte has reached the
            // descriptor before it is forced to disk and the file is renamed.
            dataoutputstream.flush();
            fileoutputstream.getFD().sync();
            tabhistoryadapter.context.getFileStreamPath("tabhistory.bin.tmp").renameTo(tabhistoryadapter.context.getFileStreamPath("tabhistory.bin"));
        } catch (Exception e) {
            // Any failure removes the temporary file so it cannot be left behind half-written.
            File tmpFile = tabhistoryadapter.context.getFileStreamPath("tabhistory.bin.tmp");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } finally {
            IoUtils2.closeQuietly(dataoutputstream);
        }
    }

    @Override
    public final void enableBackgroundSave() {
        backgroundSaveEnabled = true;
    }

    @Override
    public final void toggle(String s) {
        boolean flag;
        // Visibility 0 is View.VISIBLE. When the tabs panel is hidden (history is showing), the
        // toggle goes back to tabs; otherwise the whole menu hides and the close is logged with
        // the given text.
        if (tabContainer.tabsPanel.getVisibility() == 0) {
            flag = true;
        } else {
            flag = false;
        }
        if (!flag) {
            tabContainer.showTabs(true, true);
            return;
        } else {
            hideSlidingMenu();
            EventLogger.logEventByTypeWithText(EventScope.UI, EventType.TAB_MENU_CLOSE, s);
            return;
        }
    }

    @Override
    public final void close(Runnable runnable, boolean animate) {
        // Focus first returns to the view that opened the menu; then, unless the host activity is
        // editing, it moves on to the active tab's content view.
        if (pendingFocusView != null) {
            pendingFocusView.requestFocus();
            pendingFocusView = null;
        }
        setMenuEnabled(false);
        if (!((OperaMainActivity) tabManager.getActivity()).isEditing()) {
            tabManager.getActiveTab().getTabController().getView().requestFocus();
        }
        slidingMenuManager.hide(false, false);
        setVisibility(INVISIBLE);
        // Posted rather than called, so the runnable runs after the current message, once the menu
        // is already invisible.
        post(runnable);
    }

    @Override
    public final void onClosed(boolean flag) {
        setMenuEnabled(true);
        if (flag && listener != null) {
            listener.onHideTabMenu(this);
        }
        updateVisibility(false);
    }

    @Override
    public final void animateIn() {
        ViewUtils.fadeIn((View) this, (Animation.AnimationListener) null);
    }

    @Override
    public final void onScrolled() {
        setMenuEnabled(false);
        updateVisibility(true);
    }

    @Override
    public final void onCloseTab(Tab tab) {
        if (listener != null) {
            // Closing the active tab means focus should not be restored to the opener view.
            // Nothing happens when no listener is set.
            if (tab == tabManager.getActiveTab()) {
                pendingFocusView = null;
            }
            listener.onCloseTabClicked(tab);
        }
    }

    @Override
    public final void setMenuEnabled(boolean enabled) {
        setEnabled(enabled);
        tabContainer.setEnabled(enabled);
    }

    @Override
    public final void onDragEnded() {
        pendingFocusView = null;
    }

    public static TabContainer getTabContainer(TabMenu tabMenu) {
        return tabMenu.tabContainer;
    }

    public static SlidingMenuManager getSlidingMenuManager(TabMenu tabMenu) {
        return tabMenu.slidingMenuManager;
    }

    /**
     * Marks the tab for saving. With background saving on and no save pending, it schedules a save
     * task in 10 000 ms. If postDelayed reports that the task was not queued, the field is reset
     * so the next call can try again.
     */
    public static void addPendingTab(TabMenu tabMenu, Tab tab) {
        tabMenu.pendingTabs.add(tab);
        if (tabMenu.backgroundSaveEnabled && tabMenu.delayedSaveTask == null) {
            tabMenu.delayedSaveTask = new TabMenuLayoutTask(tabMenu);
            if (!tabMenu.postDelayed(tabMenu.delayedSaveTask, 1000 * 10)) {
                tabMenu.delayedSaveTask = null;
            }
        }
    }

    /**
     * These static helpers read or write private state for code outside the instance; each setter
     * returns the value it stored.
     */
    public static boolean setBusy(TabMenu tabMenu, boolean busy) {
        tabMenu.isBusy = busy;
        return busy;
    }

    public static boolean clearPrivateMode(TabMenu tabMenu) {
        tabMenu.isPrivateMode = false;
        return false;
    }

    public static TabBitmapLoadTask clearBitmapLoadTask(TabMenu tabMenu) {
        tabMenu.bitmapLoadTask = null;
        return null;
    }

    public static void closeSlidingMenu(TabMenu tabMenu) { tabMenu.hideSlidingMenu(); }

    public static boolean isPrivateMode(TabMenu tabMenu) {
        return tabMenu.isPrivateMode;
    }
    public static void hideMenu(TabMenu tabMenu) {
        tabMenu.updateVisibility(false);
    }
    public static void loadTabsAsync(TabMenu tabMenu) {
        tabMenu.loadTabs(true);
    }
    public static Runnable clearDelayedTask(TabMenu tabMenu) {
        tabMenu.delayedSaveTask = null;
        return null;
    }
    public static TabMenuListener getListener(TabMenu tabMenu) {
        return tabMenu.listener;
    }
    public static boolean isBusy(TabMenu tabMenu) {
        return tabMenu.isBusy;
    }
    public static BrowserHost getTabModel(TabMenu tabMenu) {
        return tabMenu.tabManager;
    }
    public static boolean hasPendingSave(TabMenu tabMenu) {
        return tabMenu.hasPendingSave;
    }
    /**
     * Builds one request per tab with a non-null key, labelled with the same file name
     * writeTabBitmaps writes. The active tab is placed first: tabs [A, B, C] with B active give
     * [B, A, C]. The requests then run in a TabLoadTask.
     */
    public static void scheduleBitmapSave(TabMenu tabMenu, BrowserHost tabModel) {
        List<TabRequest> c = new ArrayList<TabRequest>(tabModel.getTabCount());
        List<Tab> t = tabModel.getTabs();
        int pos = t.indexOf(tabModel.getActiveTab());
        for (int i = 0; i < t.size(); i++) {
            Tab tab = t.get(i);
            String origin = TabContainer.getBitmapKey(tab.getUrl());
            if (origin != null) {
                origin = "tabbitmap_" + origin;
                if (i == pos) {
                    c.add(0, new TabRequest(tab, origin));
                } else {
                    c.add(new TabRequest(tab, origin));
                }
            }
        }
        new TabLoadTask(tabMenu, tabModel).execute(c.toArray(new TabRequest[c.size()]));
    }

    public static List saveTabBitmaps(TabBitmapInfo[] infos, TabBitmapCache cache, AsyncTask task, Activity a) {
        return writeTabBitmaps(infos, cache, task, a);
    }

    public static void deleteStaleTabBitmaps(TabBitmapInfo[] infos, AsyncTask task, Activity a) {
        cleanTabBitmaps(infos, task, a);
    }

    public static boolean setHasPendingSave(TabMenu tabMenu, boolean flag) {
        tabMenu.hasPendingSave = flag;
        return flag;
    }
    /**
     * Trims tabs from the end until the count is at most getMaxTabs; for example, with a maximum
     * of 3 and 5 tabs, the last two are removed from the container and closed. canAddTab is
     * computed from the count before trimming.
     */
    public static void showTabMenu(TabMenu tabMenu) {
        tabMenu.setMenuEnabled(false);
        List<Tab> tabs = tabMenu.tabManager.getTabs();
        tabMenu.setTabLimitState(tabs.size());
        while (tabs.size() > TabContainer.getMaxTabs()) {
            Tab tab = tabs.get(tabs.size() - 1);
            tab.setSecurityInfo((BitmapPool) null, false);
            tabMenu.tabContainer.removeTab(tab, false);
            tabMenu.tabManager.closeTab(tab);
        }
        if (!tabMenu.initialized) {
            EventBus.register(new TabMenuEventHandler(tabMenu, (byte) 0), EventThread.Main);
            tabMenu.initialized = true;
        }
        TabContainer tabContainer = tabMenu.tabContainer;
        // The list view is filled only the first time there are tabs; an update requested before
        // then is replayed now.
        if (!tabContainer.tabsLoaded) {
            if (tabContainer.listView != null && tabContainer.getTabCount() != 0) {
                tabContainer.listView.setTabs(tabContainer.getTabs(), false, null);
                tabContainer.tabsLoaded = true;
                if (tabContainer.updatePending) {
                    tabContainer.update();
                }
            }
        }
        tabContainer = tabMenu.tabContainer;
        // The list is scrolled to the selected tab before the menu becomes visible, then the tabs
        // panel is shown and the entry animation starts.
        tabContainer.listView.setSelection(tabContainer.getSelectedPosition());
        tabMenu.setVisibility(View.VISIBLE);
        tabContainer = tabMenu.tabContainer;
        tabContainer.showTabs(true, false);
        tabContainer.listView.setVisibility(View.VISIBLE);
        tabContainer.listView.startShowAnimation();
    }

    /**
     * For example, with a maximum of 16 and 16 open tabs, canAddTab becomes false.
     */
    public final void setTabLimitState(int tabCount) {
        canAddTab = tabCount < TabContainer.getMaxTabs();
    }

    @Override
    public final void setTabManager(BrowserHost tabManager) {
        this.tabManager = tabManager;
        tabContainer.tabManager = tabManager;
        actionQueue.tabManager = tabManager;

        if (!sLoadPosted) {
            sLoadPosted = true;
            BrowserHost tabModel = this.tabManager;

            post(new TabMenuSetupTask(this, tabModel));
        }
    }

    @Override
    public final void setLayoutReversed(boolean reversed) {
        isLayoutReversed = reversed;
        tabContainer.content.requestLayout();
        slidingMenuManager.hide(true, false);
        SlidingMenuManager menuManager = slidingMenuManager;
        menuManager.layoutReversed = reversed;
        menuManager.updateLayout();
        menuManager.setPadding(0, !menuManager.layoutReversed && menuManager.side == DragSide.TOP
                ? menuManager.getResources().getDimensionPixelSize(2131492967) : 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case 2131559342: /* R.id.tslNewTab */
                if (!isAddBlocked) {
                    if (canAddTab) {
                        if (listener != null) {
                            listener.onAddTabClicked(tabManager.getActiveTab());
                        }
                        EventLogger.logEventById(EventScope.UI, id);
                    } else {
                        tabLimitToast.show();
                    }
                }
                return;
            case 2131559345: /* R.id.tslMainFrame */
                toggle("clickblank");
                return;
            case 2131559343: /* R.id.tslDelAll */
                TabCloseAnimator closeAnimator = tabContainer.listView.closeAnimator;
                // Breaking out of this labelled block skips the close animation but still logs the
                // click below.
                closeAll:
                {
                    if (closeAnimator.listView.getChildCount() == 1) {
                        TabHVLayoutHelper helper = TabHVListView.getLayoutHelper(closeAnimator.listView);
                        if (helper.isDragging) {
                            helper.finishDrag(false);
                            TabHVListView.setSettling(helper.listView, true);
                            helper.scrollTo(helper.targetX, helper.targetY, 0.0F);
                        }
                        // a last tab that is still dragging is not animated out
                        if (helper.isDragging) {
                            break closeAll;
                        }
                    }
                    // Any drag still in progress is ended and its dragged view made visible again,
                    // so no tab stays hidden during the close animation.
                    TabHVLayoutHelper helper = TabHVListView.getLayoutHelper(closeAnimator.listView);
                    if (helper.isDragging) {
                        helper.finishDrag(false);
                        if (helper.draggedView != null) {
                            helper.draggedView.setVisibility(View.VISIBLE);
                        }
                        helper.reset();
                        TabHVListView.setNeedsRelayout(helper.listView, true);
                    }
                    int position = TabHVListView.getAdapter(closeAnimator.listView).getActivePosition();
                    // An item size of 0 means the list has not measured one yet, so it is measured
                    // here before it is halved as the animation's center offset.
                    if (TabHVListView.getItemSize(closeAnimator.listView) == 0) {
                        closeAnimator.listView.itemSize = closeAnimator.listView.measureItemSize();
                    }
                    closeAnimator.listView.animateTabsOut(position,
                            TabHVListView.getItemSize(closeAnimator.listView) / 2,
                            TabHVListView.getItemSize(closeAnimator.listView) / 2,
                            100, new TabCloseAnimatorListener(closeAnimator));
                }
                EventLogger.logEventByTypeWithText(EventScope.UI, EventType.TAB_MENU_CLOSE_TAB, "delall");
                return;
            case 2131559336: /* R.id.tslActiveTab */
                tabContainer.scrollToActiveTab();
                return;
            case 2131559341: /* R.id.tslHistoryTab */
                tabContainer.showTabs(false, true);
                EventLogger.logEventByTypeWithText(EventScope.UI, EventType.TAB_MENU_HISTORY, "TMOpenHistory");
                return;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (LinearLayout) findViewById(R.id.menu_container);
        container.setOnClickListener(this);
        tabContainer = (TabContainer) container.findViewById(R.id.tab_container);
        tabContainer.menu = this;
        container.findViewById(R.id.tslNewTab).setOnClickListener(this);
        container.findViewById(R.id.tslHistoryTab).setOnClickListener(this);
        container.findViewById(R.id.tslDelAll).setOnClickListener(this);
        container.findViewById(R.id.tslActiveTab).setOnClickListener(this);
        container.findViewById(R.id.tslMainFrame).setOnClickListener(this);
        topPadding = getResources().getDimensionPixelSize(2131492967);
        if (!isInEditMode()) {
            tabLimitToast = ToastUtils.makeText(getContext(), 2131427592, 0);
        }
        actionQueue = new TabActionQueue(this);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent) {
        return super.onKeyUp(i, keyevent);
    }

    public static void refreshLater(TabMenu tabMenu) {
        tabMenu.post(new ShowSlidingMenuTask(tabMenu));
    }

    @Override
    protected void onVisibilityChanged(View v, int visibility) {
        EventBus.post(new TabMenuVisibilityEvent(visibility == View.VISIBLE));
    }
}
