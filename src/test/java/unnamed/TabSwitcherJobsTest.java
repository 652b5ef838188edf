package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.TabContainer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab switcher in its sliding menu, from the app's start: the tab count button or a drag from
 * the screen's edge opens it; new tab, a tapped thumbnail and close all change the tabs; closing
 * it keeps the closed-tab history in a file.
 */
@RunWith(RobolectricTestRunner.class)
public class TabSwitcherJobsTest {
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tabCountButtonOpensTheSwitcherAndNewTabAddsATab() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        activity.findViewById(R.id.tab_count).performClick();
        settle();
        assertTrue(activity.mTabMenuSlidingMenuManager.isOpen());

        activity.findViewById(R.id.tslNewTab).performClick();
        settle();
        assertEquals(2, activity.mTabManager.getTabCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());
        assertFalse(activity.mTabMenuSlidingMenuManager.isOpen());
        assertTrue(activity.getFileStreamPath("tabhistory.bin").exists());

        // Opened again, the switcher shows both tabs, and its bar says what each button does.
        activity.findViewById(R.id.tab_count).performClick();
        settle();
        TabHVListView list = ((TabContainer) activity.findViewById(R.id.tab_container)).listView;
        assertEquals(activity.mTabManager.getTabs(), list.adapter.tabs);
        assertEquals(2, ((ViewGroup) list.findItemAt(1, 1).getParent()).getChildCount());
        TextView newTab = (TextView) activity.findViewById(R.id.tslNewTab);
        int bar = ((ColorDrawable) ((View) newTab.getParent()).getBackground()).getColor();
        int[] buttons = {R.id.tslNewTab, R.id.tslHistoryTab, R.id.tslActiveTab, R.id.tslDelAll};
        int[] words = {R.string.new_tab_title, R.string.tab_menu_history, R.string.tab_menu_current, R.string.tab_menu_close_all};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = (TextView) activity.findViewById(buttons[i]);
            assertEquals(activity.getString(words[i]), button.getText().toString());
            assertTrue(NewsJobsTest.readable(button.getCurrentTextColor(), bar));
        }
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
    }

    @Test
    public void tappingAThumbnailShowsItsTabAndClosesTheSwitcher() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        Tab first = activity.mTabManager.getActiveTab();
        activity.mTabManager.createTab(first, true, null, OpenSource.UiLink);
        activity.findViewById(R.id.tab_count).performClick();
        settle();
        TabHVListView list = ((TabContainer) activity.findViewById(R.id.tab_container)).listView;
        View thumbnail = list.findItemAt(1, 1);
        float x = thumbnail.getLeft() + thumbnail.getWidth() / 2f;
        float y = thumbnail.getTop() + thumbnail.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertEquals(first, activity.mTabManager.getActiveTab());
        assertFalse(activity.mTabMenuSlidingMenuManager.isOpen());
    }

    @Test
    public void closeAllLeavesOneNewTab() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        Tab first = activity.mTabManager.getActiveTab();
        activity.mTabManager.createTab(first, true, null, OpenSource.UiLink);
        activity.mTabManager.createTab(first, true, null, OpenSource.UiLink);
        activity.findViewById(R.id.tab_count).performClick();
        settle();
        activity.findViewById(R.id.tslDelAll).performClick();
        settle();
        assertEquals(1, activity.mTabManager.getTabCount());
        assertFalse(activity.mTabManager.getTabs().contains(first));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());
    }

    @Test
    public void newTabAtTheLimitShowsTheLimitToast() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        while (activity.mTabManager.getTabCount() < TabContainer.getMaxTabs()) {
            activity.mTabManager.createTab(activity.mTabManager.getActiveTab(), false, null, OpenSource.UiLink);
        }
        activity.findViewById(R.id.tab_count).performClick();
        settle();
        activity.findViewById(R.id.tslNewTab).performClick();
        assertEquals(TabContainer.getMaxTabs(), activity.mTabManager.getTabCount());
        assertEquals(activity.getString(R.string.tab_limit_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
