package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.custom_views.PageIndicatorView;
import com.opera.android.startpage.OupengStartPageViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start page in the first tab, from the app's start: the start-up task swaps the pager's
 * placeholder for the speed-dial page, whose layout brings its custom views; the action bar sits
 * over the start page's header slot, the grid below it and the news feed below the grid; drawing
 * the feed up collapses the header, the bar with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageJobsTest {
    @Test
    public void startupTaskSwapsThePlaceholderForTheSpeedDialPage() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.speed_dial_pager) instanceof OupengStartPageViewPager);
        assertTrue(activity.findViewById(R.id.scroll_view) instanceof PagableHorizontalScrollView);
        assertTrue(activity.findViewById(R.id.page_indicator) instanceof PageIndicatorView);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    /** The list of the feed page on show. */
    private static View feedList(OperaMainActivity activity) {
        NewsFlowView feed = activity.findViewById(R.id.newsflow);
        return NewsJobsTest.find(feed.adapter.getItem(feed.getCurrentItem()).getView(), v -> v instanceof RecyclerView);
    }

    @Test
    public void barIsOverTheGridAndTheFeedBelowIt() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View bar = activity.findViewById(R.id.action_bar);
        ViewGroup root = activity.findViewById(R.id.browser_root);
        // The bar is drawn after (over) the page it sits on, at the top, and not moved away.
        assertTrue(root.indexOfChild(bar) > root.indexOfChild(activity.findViewById(R.id.tab_menu_sliding)));
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        assertEquals(0, top(bar));
        // The first speed-dial cell starts below the bar; the feed's list starts below the grid.
        ViewGroup grid = activity.findViewById(R.id.card_pager);
        assertTrue(top(grid.getChildAt(0)) >= bottom(bar));
        assertTrue(top(feedList(activity)) >= bottom(grid));
        assertTrue(top(feedList(activity)) >= bottom(activity.findViewById(R.id.newsflow_intercept_touch)));
    }

    /** News mode as a user reaches it: the feed drawn up from the grid, so the channel tabs show. */
    static void intoNewsMode(OperaMainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawUp(activity, Integer.MAX_VALUE);
        assertTrue(activity.findViewById(R.id.sliding_tabs).isShown());
    }

    /** A finger on the grid, below its cells, drawn up by distance (or to the top of the screen). */
    private static void drawUp(OperaMainActivity activity, int distance) {
        View gridFrame = activity.findViewById(R.id.newsflow_intercept_touch);
        int y = bottom(gridFrame) - 20;
        drag(activity, gridFrame.getWidth() / 2, y, Math.max(0, y - distance));
    }

    /** A finger put down at (x, y), moved in steps of 20 px to end and lifted. */
    private static void drag(OperaMainActivity activity, int x, int y, int end) {
        View window = activity.getWindow().getDecorView();
        int step = end < y ? -20 : 20;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int at = y + step; step < 0 ? at > end : at < end; at += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void drawingTheFeedUpCollapsesTheHeaderAndTheBar() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gridFrame = activity.findViewById(R.id.newsflow_intercept_touch);
        View header = activity.findViewById(R.id.speeddial_header);
        View bar = activity.findViewById(R.id.action_bar);
        int headerTop = top(header);
        drawUp(activity, Integer.MAX_VALUE);

        assertTrue(top(header) < headerTop);
        assertEquals(-bar.getHeight(), (int) bar.getTranslationY());
        // News mode: the channel tabs show at the top, the feed right below them, the grid gone up.
        View tabs = activity.findViewById(R.id.sliding_tabs);
        assertTrue(tabs.isShown());
        assertEquals(0, top(tabs));
        assertEquals(bottom(tabs), top(feedList(activity)));
        assertTrue(bottom(gridFrame) <= bottom(tabs));
    }

    /**
     * In news mode a short pull on the feed, let go, closes again and leaves the list where it
     * was; a pull down most of the screen goes back home.
     */
    @Test
    public void pullingTheFeedDownInNewsModeGoesBackHome() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gridFrame = activity.findViewById(R.id.newsflow_intercept_touch);
        ViewGroup grid = activity.findViewById(R.id.card_pager);
        View bar = activity.findViewById(R.id.action_bar);
        int gridTop = top(grid.getChildAt(0));
        drawUp(activity, Integer.MAX_VALUE);
        assertTrue(activity.findViewById(R.id.sliding_tabs).isShown());

        View list = feedList(activity);
        int listTop = top(list);
        drag(activity, list.getWidth() / 2, listTop + 20, listTop + 100);
        assertEquals(listTop, top(feedList(activity)));
        assertTrue(activity.findViewById(R.id.sliding_tabs).isShown());

        // A finger at the top of the feed's list pulled down most of the screen.
        drag(activity, list.getWidth() / 2, top(list) + 20, activity.getWindow().getDecorView().getHeight() - 20);

        assertEquals(gridTop, top(grid.getChildAt(0)));
        assertTrue(bar.isShown());
        assertEquals(0, top(bar));
        assertTrue(top(feedList(activity)) >= bottom(gridFrame));
        assertFalse(activity.findViewById(R.id.sliding_tabs).isShown());
    }

    @Test
    public void aShortDrawSettlesBackHome() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gridFrame = activity.findViewById(R.id.newsflow_intercept_touch);
        int gridBottom = bottom(gridFrame);
        int listTop = top(feedList(activity));
        drawUp(activity, 60);

        assertEquals(gridBottom, bottom(gridFrame));
        assertEquals(listTop, top(feedList(activity)));
        assertEquals(0, (int) activity.findViewById(R.id.action_bar).getTranslationY());
        assertFalse(activity.findViewById(R.id.sliding_tabs).isShown());
    }
}
