package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.TabContainer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tab switcher in its sliding menu, from the app's start: the tab count button or a drag from
 * the screen's edge opens it; new tab, a tapped thumbnail, a thumbnail swiped away and close all
 * change the tabs; its recent list keeps the pages the tabs showed and the tabs closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserJobsTest.CertifiedWebView.class)
public class TabSwitcherJobsTest {
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the tab count and waits until the switcher has slid in and takes taps. */
    private static void openSwitcher(OperaMainActivity activity) {
        activity.findViewById(R.id.tab_count).performClick();
        for (int i = 0; i < 10 && (i == 0 || !activity.findViewById(R.id.tab_menu).isEnabled()); i++) {
            settle();
        }
    }

    /** Opens the switcher and taps its new tab button, which closes it; returns the new tab. */
    private static Tab newTab(OperaMainActivity activity) {
        openSwitcher(activity);
        activity.findViewById(R.id.tslNewTab).performClick();
        settle();
        return activity.mTabManager.getActiveTab();
    }

    private static TabContainer tabContainer(OperaMainActivity activity) {
        return (TabContainer) activity.findViewById(R.id.tab_container);
    }

    /** A finger on the switcher's thumbnail at position: a tap, or with dy a drag across the list. */
    private static void touchThumbnail(OperaMainActivity activity, int position, int dy) {
        TabHVListView list = tabContainer(activity).listView;
        ViewGroup scroller = (ViewGroup) list.getChildAt(0);
        View thumbnail = ((ViewGroup) scroller.getChildAt(0)).getChildAt(position);
        float x = scroller.getLeft() + thumbnail.getLeft() - scroller.getScrollX() + thumbnail.getWidth() / 2f;
        float y = scroller.getTop() + thumbnail.getTop() - scroller.getScrollY() + thumbnail.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && dy != 0; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /** The tab shows url, as the engine reports a finished load. */
    private static void visit(Tab tab, String url) {
        tab.loadUrl(url, OpenSource.Typed);
        BrowserJobsTest.finishLoad(BrowserJobsTest.webViewOf(tab), url);
    }

    @Test
    public void tabCountButtonOpensTheSwitcherAndNewTabAddsATab() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        openSwitcher(activity);
        assertTrue(activity.mTabMenuSlidingMenuManager.isOpen());
        // The bar's buttons say what they do, readable on the bar.
        TextView newTab = (TextView) activity.findViewById(R.id.tslNewTab);
        int bar = ((ColorDrawable) ((View) newTab.getParent()).getBackground()).getColor();
        int[] buttons = {R.id.tslNewTab, R.id.tslHistoryTab, R.id.tslActiveTab, R.id.tslDelAll};
        int[] words = {R.string.new_tab_title, R.string.tab_menu_history, R.string.tab_menu_current, R.string.tab_menu_close_all};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = (TextView) activity.findViewById(buttons[i]);
            assertEquals(activity.getString(words[i]), button.getText().toString());
            assertTrue(NewsJobsTest.readable(button.getCurrentTextColor(), bar));
        }

        activity.findViewById(R.id.tslNewTab).performClick();
        settle();
        assertEquals(2, activity.mTabManager.getTabCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());
        assertFalse(activity.mTabMenuSlidingMenuManager.isOpen());
    }

    @Test
    public void dragFromTheRightEdgeSlidesTheMenuInOverTheScaledPage() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        View sliding = activity.mTabMenuSlidingMenuManager;
        int width = sliding.getWidth();
        int y = sliding.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        sliding.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            sliding.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, width - 2 - i * width * 9 / 100, y, 0));
        }
        sliding.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, width - 2 - width * 9 / 10, y, 0));
        settle();
        assertTrue(activity.mTabMenuSlidingMenuManager.isOpen());
        assertTrue(activity.findViewById(R.id.browser_fragment_holder).getScaleX() < 1f);
        // The first opening by a drag shows the tab, as the tab count does.
        ViewGroup scroller = (ViewGroup) tabContainer(activity).listView.getChildAt(0);
        assertEquals(1, ((ViewGroup) scroller.getChildAt(0)).getChildCount());
    }

    /** A tapped thumbnail shows its tab, and the action button says what it does for that tab. */
    @Test
    public void theReopenedSwitcherListsTheNewTabsAndATappedThumbnailShowsItsTab() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        Tab first = activity.mTabManager.getActiveTab();
        HistoryJobsTest.typeAddressAndGo(activity, "http://example.com/first");
        BrowserJobsTest.finishLoad(BrowserJobsTest.webViewOf(first), "first");
        TextView button = (TextView) activity.findViewById(R.id.action_button);
        assertEquals("Reload", button.getText().toString());
        Tab second = newTab(activity);
        assertEquals("Go", button.getText().toString());
        newTab(activity);
        openSwitcher(activity);
        assertEquals(3, tabContainer(activity).listView.adapter.getCount());

        touchThumbnail(activity, 1, 0);
        assertEquals(second, activity.mTabManager.getActiveTab());
        assertFalse(activity.mTabMenuSlidingMenuManager.isOpen());
        openSwitcher(activity);
        touchThumbnail(activity, 0, 0);
        assertEquals(first, activity.mTabManager.getActiveTab());
        assertEquals("Reload", button.getText().toString());
    }

    /** Opens the switcher's Closed tabs page. */
    private static TabContainer closedTabs(OperaMainActivity activity) {
        openSwitcher(activity);
        activity.findViewById(R.id.tslHistoryTab).performClick();
        settle();
        return tabContainer(activity);
    }

    /** The addresses that the Closed tabs page lists, in order. */
    private static java.util.List<String> closedUrls(TabContainer container) {
        java.util.List<String> listed = new java.util.ArrayList<String>();
        for (HistoryEntry entry : container.historyAdapter.entries) {
            listed.add(entry.url);
        }
        return listed;
    }

    /** Types example.com/one, two and three into the first tab and two new ones; returns the first. */
    private static Tab threeLoadedTabs(OperaMainActivity activity) {
        Tab first = activity.mTabManager.getActiveTab();
        String[] pages = {"one", "two", "three"};
        for (int i = 0; i < pages.length; i++) {
            Tab tab = i == 0 ? first : newTab(activity);
            HistoryJobsTest.typeAddressAndGo(activity, "http://example.com/" + pages[i]);
            BrowserJobsTest.finishLoad(BrowserJobsTest.webViewOf(tab), pages[i]);
        }
        return first;
    }

    /** The Closed tabs page of a fresh start says it is empty and opens bookmarks and history. */
    @Test
    public void theEmptyClosedTabsPageOpensHistory() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        TabContainer container = closedTabs(activity);
        int panel = ((ColorDrawable) container.getBackground()).getColor();
        ViewGroup empty = (ViewGroup) container.findViewById(R.id.tab_menu_history_empty);
        TextView history = (TextView) empty.findViewById(R.id.tab_menu_history_history_button);
        assertTrue(empty.isShown() && history.isShown());
        assertTrue(NewsJobsTest.readable(((TextView) empty.getChildAt(0)).getCurrentTextColor(), panel));
        assertTrue(NewsJobsTest.readable(history.getCurrentTextColor(), panel));
        history.performClick();
        settle();
        assertTrue(activity.findViewById(R.id.single_tab_strip).isShown());
    }

    /**
     * Close all leaves one new tab, and lists each closed tab once on the Closed tabs page, in rows
     * readable there.
     */
    @Test
    public void closeAllListsEachClosedTabOnce() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        Tab first = threeLoadedTabs(activity);
        openSwitcher(activity);
        activity.findViewById(R.id.tslDelAll).performClick();
        settle();
        assertEquals(1, activity.mTabManager.getTabCount());
        assertFalse(activity.mTabManager.getTabs().contains(first));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());
        TabContainer container = closedTabs(activity);
        assertEquals(java.util.Arrays.asList("http://example.com/three", "http://example.com/two", "http://example.com/one"),
                closedUrls(container));
        int panel = ((ColorDrawable) container.getBackground()).getColor();
        for (final int id : new int[] {R.id.tab_menu_history_day_marker, R.id.title, R.id.url}) {
            TextView text = (TextView) NewsJobsTest.find(container, v -> v.getId() == id && v.isShown());
            assertTrue(NewsJobsTest.readable(text.getCurrentTextColor(), panel));
        }
    }

    /** Real pixels: the legacy canvas keeps a text record of each of the many thumbnail draws. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newTabAtTheLimitShowsTheLimitToast() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        while (activity.mTabManager.getTabCount() < TabContainer.getMaxTabs()) {
            newTab(activity);
        }
        openSwitcher(activity);
        activity.findViewById(R.id.tslNewTab).performClick();
        assertEquals(TabContainer.getMaxTabs(), activity.mTabManager.getTabCount());
        assertEquals(activity.getString(R.string.tab_limit_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A tab swiped away in the switcher leads its recent list, which is saved with the thumbnails
     * of the changed tabs when the switcher closes; on the next start the restored tab joins it.
     */
    @Test
    public void aClosedTabLeadsTheRecentListWhichIsKeptForTheNextStart() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        visit(activity.mTabManager.getActiveTab(), "http://example.com/closed");
        visit(newTab(activity), "http://example.com/kept");
        openSwitcher(activity);
        touchThumbnail(activity, 0, -500);
        assertEquals(1, activity.mTabManager.getTabCount());
        assertEquals("http://example.com/closed", tabContainer(activity).historyAdapter.entries.get(0).url);

        activity.findViewById(R.id.tab_count).performClick();
        settle();
        try (DataInputStream in = new DataInputStream(new FileInputStream(activity.getFileStreamPath("tabhistory.bin")))) {
            assertEquals(1, in.readInt());
            assertEquals("the closed tab, once", 1, in.readInt());
            in.readLong();
            in.readUTF();
            assertEquals("http://example.com/closed", in.readUTF());
        }
        assertTrue(activity.getFileStreamPath("tabbitmap_" + TabContainer.getBitmapKey("http://example.com/kept")).exists());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        OperaMainActivity next = Launcher.startApp();
        assertEquals("http://example.com/kept", tabContainer(next).historyAdapter.entries.get(0).url);
        assertEquals("http://example.com/closed", tabContainer(next).historyAdapter.entries.get(1).url);
    }

    /** Two thumbnails dragged up one after the other close their tabs and leave the strip. */
    @Test
    public void thumbnailsDraggedUpCloseTheirTabsAndLeaveTheStrip() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        threeLoadedTabs(activity);
        openSwitcher(activity);
        touchThumbnail(activity, 0, -500);
        touchThumbnail(activity, 0, -500);
        assertEquals(1, activity.mTabManager.getTabCount());
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabContainer(activity).listView.getChildAt(0)).getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertEquals(1f, strip.getChildAt(0).getAlpha(), 0f);
        assertEquals("three", ((TextView) strip.getChildAt(0).findViewById(R.id.tab_thumbnail_title)).getText().toString());
        assertEquals(java.util.Arrays.asList("http://example.com/two", "http://example.com/one"),
                closedUrls(closedTabs(activity)));
    }

    /** A thumbnail dragged up left of the active tab's leaves the active tab's marked. */
    @Test
    public void closingATabLeftOfTheActiveOneKeepsTheActiveOneMarked() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        threeLoadedTabs(activity);
        openSwitcher(activity);
        touchThumbnail(activity, 1, 0);
        openSwitcher(activity);
        touchThumbnail(activity, 0, -500);
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabContainer(activity).listView.getChildAt(0)).getChildAt(0);
        assertEquals("two", ((TextView) strip.getChildAt(0).findViewById(R.id.tab_thumbnail_title)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());
        assertFalse(strip.getChildAt(1).isSelected());
    }

    /**
     * The page that a tab shows is saved as its thumbnail when the switcher closes; on the next
     * start the switcher shows the saved thumbnail of the restored tab, whose page is not loaded.
     */
    @Test
    public void aTabsThumbnailIsSavedAndShownAgainAfterARestart() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        HistoryJobsTest.typeAddressAndGo(activity, "http://example.com/kept");
        Tab kept = activity.mTabManager.getActiveTab();
        BrowserJobsTest.finishLoad(BrowserJobsTest.webViewOf(kept), "Kept");
        newTab(activity);
        Bitmap thumbnail = kept.getSecurityInfo().bitmap;

        byte[] file = Files.readAllBytes(activity.getFileStreamPath(
                "tabbitmap_" + TabContainer.getBitmapKey("http://example.com/kept")).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(file, 4, file.length - 4);
        assertEquals(thumbnail.getWidth(), saved.getWidth());
        assertEquals(thumbnail.getHeight(), saved.getHeight());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        OperaMainActivity next = Launcher.startApp();
        // Both tabs come back, and the tab-count button counts them.
        assertEquals("2", ((android.widget.TextView) next.findViewById(R.id.tab_count)).getText().toString());
        Tab restored = next.mTabManager.getTabs().get(0);
        for (long end = System.currentTimeMillis() + 10000; restored.getSecurityInfo() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        openSwitcher(next);
        ViewGroup item = (ViewGroup) ((ViewGroup) ((ViewGroup) tabContainer(next).listView.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ImageView shown = (ImageView) item.findViewById(R.id.tab_thumbnail_image);
        Bitmap shownBitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(ImageView.ScaleType.MATRIX, shown.getScaleType());
        assertEquals(saved.getWidth(), shownBitmap.getWidth());
        assertEquals(saved.getHeight(), shownBitmap.getHeight());
    }
}
