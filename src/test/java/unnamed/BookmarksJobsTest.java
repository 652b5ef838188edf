/*
 * Exercises bookmarks from the app's start: the store singleton with its SQLite database, the
 * panel opened from the tab menu, and import from the system browser's provider.
 * startWithBookmarks resets the process-wide store and waits until it reports enabled; tests then
 * add items through the store, act on the panel's views and dialogs, and check the in-memory tree,
 * the adapter's entries and, through waitForRow, the row in bookmark.db that the store writes on
 * its own thread. SystemBookmarks is a content provider that serves rows from a static array,
 * which the import test fills before the app starts. The polling helpers run the main looper so
 * work posted back from other threads is delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bookmark jobs, each from the app's start: the store, the panel and the import.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksJobsTest {
    /** The id SettingsDialog gives its positive button. */
    private static final int POSITIVE_BUTTON = 2131559047;

    /** Starts the app and waits for the bookmark controller's first load. */
    static OperaMainActivity startWithBookmarks() throws Exception {
        // The store is a process-wide singleton: a new start begins with an empty tree and must
        // load its new database before it is ready, as in a new process.
        BookmarkPresenter.getInstance().ready = false;
        AppEnvironment2.setAppContext(RuntimeEnvironment.getApplication());
        BookmarkManager.getInstance().rootFolder.children.clear();
        OperaMainActivity activity = Launcher.startApp();
        // Polls through waitFor, so a store that never becomes enabled fails with "timed out"
        // after about 10 s.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookmarkManager.isEnabled();
            }
        });
        return activity;
    }

    /** Runs the main looper until done is true; the store's own thread works meanwhile. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 10 s of wall-clock time. Each round idles the main looper first and then
        // checks, so a condition already true returns after one idle; otherwise it asserts the
        // deadline hasn't passed and sleeps 20 ms so the store's thread can progress. An exception
        // from done.call propagates unchanged.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The stored row of a bookmark id as "title|parent", or null. */
    static String row(int id) {
        // A separate read-only connection per call; the cursor and the database are both closed in
        // finally, even on return. A root-level bookmark renamed "New name" reads as "New
        // name|-1", and a missing _id gives null.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppEnvironment2.getAppContext().getDatabasePath("bookmark.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.query("bookmark", new String[] { "title", "parent" }, "_id=?",
                    new String[] { String.valueOf(id) }, null, null, null);
            try {
                return c.moveToFirst() ? c.getString(0) + "|" + c.getInt(1) : null;
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    /**
     * With expected null it waits until the row is gone, as after a delete; otherwise it waits for
     * an exact match of the "title|parent" string.
     */
    static void waitForRow(final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String found = row(id);
                return expected == null ? found == null : expected.equals(found);
            }
        });
    }

    /**
     * Appends System.nanoTime() so names and URLs differ between tests that share the process-wide
     * store, for example "Panel" followed by a long run of digits.
     */
    static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * Opens the bookmarks and history screen from the tab menu's history button and taps the
     * strip's tab for page (0 bookmarks, 1 history).
     */
    static void openBookmarkHistory(OperaMainActivity activity, int page) {
        // Each step advances the main looper one second so delayed main-thread work runs before
        // the next view is looked up; the strip's child index picks the page, 0 for bookmarks and
        // 1 for history.
        activity.findViewById(R.id.tab_count).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.tab_menu_history_history_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((ViewGroup) activity.findViewById(R.id.single_tab_strip)).getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the list's row at position, laid out as on screen. */
    private static void longPress(ListView list, int position) {
        // The assertion requires a listener to have handled the long press, which puts the panel
        // into edit mode.
        assertTrue(SearchJobsTest.row(list, position).performLongClick());
    }

    /** The centre of view in the list's coordinates. */
    private static float[] centreIn(View list, View view) {
        // The view's offset in the list is the difference of their window positions plus half the
        // view's size; a 20×20 view at (40, 300) in a list at (0, 100) gives (50, 210).
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        return new float[] {at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    /** J1: a folder opens and closes; edit mode selects all and deletes after the confirm. */
    @Test
    public void panelOpensFoldersAndDeletesInEditMode() throws Exception {
        OperaMainActivity activity = startWithBookmarks();
        BookmarkManager store = BookmarkManager.getInstance();
        // The folder is created in the store before the panel opens, so the panel's first list
        // already has its row.
        int folder = store.createFolder(unique("Panel"), -1, 0);
        int id = store.addBookmark("In folder", "http://" + unique("panel") + ".example/", folder, -1);

        openBookmarkHistory(activity, 0);
        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        BookmarkListAdapter adapter = (BookmarkListAdapter) list.getAdapter();
        int folderRow = indexOf(adapter, folder);
        // The search button has its word; the tab strip's labels and the rows' titles read on their
        // backgrounds.
        assertEquals(activity.getString(R.string.button_search), ((TextView) activity.findViewById(R.id.single_search_button)).getText().toString());
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.single_tab_strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertTrue(NewsJobsTest.readable(((TextView) strip.getChildAt(i)).getCurrentTextColor(),
                    ((ColorDrawable) strip.getBackground()).getColor()));
        }
        TextView folderTitle = (TextView) SearchJobsTest.row(list, folderRow).findViewById(R.id.line1);
        assertTrue(NewsJobsTest.readable(folderTitle.getCurrentTextColor(), Color.WHITE));
        // The bookmark's row is listed only while its folder is open, so open records the starting
        // state. One click must flip it; if it was open, that click closed it and a second click
        // reopens it, so either way the folder ends open for the long press below.
        boolean open = indexOf(adapter, id) >= 0;
        list.performItemClick(SearchJobsTest.row(list, folderRow), folderRow, folder);
        assertEquals(!open, indexOf(adapter, id) >= 0);
        if (open) {
            list.performItemClick(SearchJobsTest.row(list, folderRow), folderRow, folder);
        }

        // The long press enters edit mode on the bookmark's row; the action-mode button, delete
        // and the dialog's positive button then follow in that order.
        longPress(list, indexOf(adapter, id));
        activity.findViewById(R.id.single_actionmode).performClick();
        activity.findViewById(R.id.bookmark_panel_actionbar_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(POSITIVE_BUTTON).performClick();

        // The folder's row is gone from the adapter too; the database row is polled because the
        // store writes on its own thread.
        assertEquals(null, store.getItem(id));
        assertEquals(-1, indexOf(adapter, folder));
        waitForRow(id, null);
    }

    /** J1: in edit mode the panel's Select all selects every row and its Cancel leaves edit mode. */
    @Test
    public void panelSelectsAllAndCancelsEditMode() throws Exception {
        OperaMainActivity activity = startWithBookmarks();
        BookmarkManager store = BookmarkManager.getInstance();
        int first = store.addBookmark("One", "http://" + unique("one") + ".example/", -1, -1);
        int second = store.addBookmark("Two", "http://" + unique("two") + ".example/", -1, -1);
        openBookmarkHistory(activity, 0);
        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        BookmarkListAdapter adapter = (BookmarkListAdapter) list.getAdapter();
        longPress(list, indexOf(adapter, first));
        // Select all is checked on both bookmarks in the store, not only the one that was
        // long-pressed.
        activity.findViewById(R.id.bookmark_panel_selectall).performClick();
        assertTrue(store.getItem(first).isSelected() && store.getItem(second).isSelected());

        // Leaving edit mode hides the action bar and clears the selection held on the items.
        activity.findViewById(R.id.bookmark_panel_abort_edit_mode).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bookmark_panel_actionbar).getVisibility());
        assertFalse(store.getItem(first).isSelected());
    }

    /**
     * J1: the new-folder dialog adds a folder, and keeps the name of one that is taken; the edit
     * dialog renames a bookmark in the database.
     */
    @Test
    public void panelDialogsAddAFolderAndRenameABookmark() throws Exception {
        OperaMainActivity activity = startWithBookmarks();
        BookmarkManager store = BookmarkManager.getInstance();
        int id = store.addBookmark("Old name", "http://" + unique("edit") + ".example/", -1, -1);
        openBookmarkHistory(activity, 0);

        // The first add uses a fresh name, so the folder must appear in the root.
        activity.findViewById(R.id.bookmark_panel_bottombar_add).performClick();
        String folderName = unique("Added");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_edit)).setText(folderName);
        ShadowDialog.getLatestDialog().findViewById(POSITIVE_BUTTON).performClick();
        assertNotNull(store.rootFolder.findFolder(folderName));
        // The root's child count is kept so the second add with the same name can be shown to add
        // nothing, with the taken-name toast instead.
        int count = store.rootFolder.children.size();
        activity.findViewById(R.id.bookmark_panel_bottombar_add).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_edit)).setText(folderName);
        ShadowDialog.getLatestDialog().findViewById(POSITIVE_BUTTON).performClick();
        assertEquals(activity.getString(R.string.bookmark_edit_error_dialog_folder_name_taken_text), ShadowToast.getTextOfLatestToast());
        assertEquals(count, store.rootFolder.children.size());
        // The dialog is dismissed by the test after the refused name.
        ShadowDialog.getLatestDialog().dismiss();

        // The edit icon is reached on the row after the long press; the bookmark was added with
        // parent -1, so its row should read "New name|-1".
        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        int row = indexOf((BookmarkListAdapter) list.getAdapter(), id);
        longPress(list, row);
        SearchJobsTest.row(list, row).findViewById(R.id.bookmark_row_edit_icon).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editent_title)).setText("New name");
        ShadowDialog.getLatestDialog().findViewById(POSITIVE_BUTTON).performClick();
        waitForRow(id, "New name|-1");
    }

    /** J1: a dropped row moves before the row it lands on; edit mode opens the selection in new tabs. */
    @Test
    public void panelReordersByDragAndOpensSelectionInTabs() throws Exception {
        OperaMainActivity activity = startWithBookmarks();
        BookmarkManager store = BookmarkManager.getInstance();
        int first = store.addBookmark("First", "http://" + unique("first") + ".example/", -1, -1);
        String url = "http://" + unique("second") + ".example/";
        int second = store.addBookmark("Second", url, -1, -1);
        openBookmarkHistory(activity, 0);
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.bookmark_list);
        BookmarkListAdapter adapter = (BookmarkListAdapter) list.getAdapter();

        // The second row's drag handle is pressed and lifted over the first row.
        float[] from = centreIn(list, SearchJobsTest.row(list, indexOf(adapter, second)).findViewById(R.id.drag_handle));
        // The drop point is the first row's centre; the moves keep the handle's x and change only
        // y, and all three events share one timestamp.
        float[] to = centreIn(list, SearchJobsTest.row(list, indexOf(adapter, first)));
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, from[0], to[1], 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, from[0], to[1], 0));
        // After the drop the second item sits just before the first, both in the adapter and in
        // the store's root folder.
        assertEquals(indexOf(adapter, first) - 1, indexOf(adapter, second));
        assertEquals(store.rootFolder.indexOfChild(store.getItem(first)) - 1,
                store.rootFolder.indexOfChild(store.getItem(second)));

        // The tab count is taken before the copy action so exactly one new tab can be asserted for
        // the one selected bookmark.
        int tabs = activity.getBrowserFragment().tabs.size();
        longPress(list, indexOf(adapter, second));
        activity.findViewById(R.id.bookmark_panel_actionbar_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tabs + 1, activity.getBrowserFragment().tabs.size());
        BrowserTab opened = (BrowserTab) activity.getBrowserFragment().getActiveTab();
        // While a tab has a pending controller, its next page is in that one; otherwise it is in
        // the controller's current tab, the same choice that BrowserJobsTest.webViewOf makes.
        TabController page = opened.pendingTab != null ? opened.pendingTab : opened.controller.getTab();
        assertEquals(url, shadowOf(((WebviewBrowserView) page.view).webView).getLastLoadedUrl());
    }

    /**
     * A first start fills the empty tree with the bookmarks the app ships; the bookmarks screen,
     * opened from the tab menu's history button, lists them.
     */
    @Test
    public void firstStartShowsTheShippedBookmarks() throws Exception {
        OperaMainActivity activity = startWithBookmarks();
        openBookmarkHistory(activity, 0);

        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        BookmarkListAdapter adapter = (BookmarkListAdapter) list.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("https://search.example/", ((Bookmark) adapter.getEntry(0)).url);
    }

    /** J3: the system browser's bookmarks are copied into the import folder. */
    @Test
    public void importCopiesSystemBrowserBookmarks() throws Exception {
        final String url = "http://" + unique("imported") + ".example/";
        // The provider is registered under the system browser's bookmark authority before the app
        // starts. The first row's flag "1" marks a bookmark; the second, flag "0", was only
        // visited and must not be imported.
        Robolectric.buildContentProvider(SystemBookmarks.class).create(Browser.BOOKMARKS_URI.getAuthority());
        SystemBookmarks.rows = new Object[][] { { "1", "Imported", url }, { "0", "Only visited", url + "x" } };
        OperaMainActivity activity = startWithBookmarks();

        openBookmarkHistory(activity, 0);
        activity.findViewById(R.id.bookmark_panel_bottombar_import).performClick();
        ShadowDialog.getLatestDialog().findViewById(POSITIVE_BUTTON).performClick();

        BookmarkManager store = BookmarkManager.getInstance();
        // The import folder is found by its name from the app's own string resource.
        BookmarkFolder folder = store.rootFolder.findFolder(BookmarkManager.getString(R.string.bookmark_import_folder_name));
        assertNotNull(folder);
        boolean found = false;
        // found collects whether the bookmarked URL arrived, while every entry is checked to be
        // different from the visited-only URL.
        for (Bookmark b : folder.getBookmarks()) {
            found |= b.url.equals(url);
            assertFalse(b.url.equals(url + "x"));
        }
        assertTrue(found);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Linear search by bookmarkId; the first match's position, or -1 when the id has no entry.
     */
    private static int indexOf(BookmarkListAdapter adapter, int id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getEntry(i).bookmarkId == id) {
                return i;
            }
        }
        return -1;
    }

    /** The system browser's bookmark provider: rows of bookmark flag, title and URL. */
    public static final class SystemBookmarks extends ContentProvider {
        /**
         * Static so the test can fill it before the provider is queried; it starts empty, and
         * anything set stays for later tests in the process.
         */
        static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection, selection and order are ignored: every query returns all rows
            // in the columns bookmark flag, title and URL, so each row must hold three values in
            // that order.
            MatrixCursor cursor = new MatrixCursor(new String[] {
                Browser.BookmarkColumns.BOOKMARK, Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL });
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing, returning null or 0; the import only reads.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
