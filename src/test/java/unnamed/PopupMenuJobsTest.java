/*
 * Launches the app against a local news server that holds one joke in the duanzi channel, opens
 * that joke's detail pager from the feed and long-presses its text. It then checks that the popup
 * menu shows a single copy item, and that a click on it hides the menu and puts the joke on the
 * clipboard. setUp clears three managers and sets the app context before the server starts, and
 * tearDown stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The long-press popup menu (PopupController, PopupMenu) from the app's start: a joke opened in the
 * detail pager offers its copy action on a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuJobsTest {
    private NewsContentServer server;

    @Before
    public void setUp() throws Exception {
        // Nulling each manager's static instance makes its next getInstance build a new one for
        // this test's application.
        for (Class<?> singleton : new Class<?>[] {ChannelManager.class, CacheManager.class, ResourceManager.class}) {
            DownloadsJobsTest.setStatic(singleton, "instance", null);
        }
        AppEnvironment2.setAppContext(RuntimeEnvironment.getApplication());
        server = new NewsContentServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void longPressOnAJokeShowsTheMenuAndItsItemCopiesTheJoke() throws Exception {
        // The joke's title and content come back on the clipboard joined by a newline, as "A
        // joke\nWhy so?".
        server.setPages("oupeng", "duanzi", Arrays.asList(NewsJobsTest.page(1,
                "{\"source\":\"op_joke\",\"content\":{\"id\":\"501\",\"title\":\"A joke\",\"content\":\"Why so?\","
                        + "\"type\":\"TEXT\",\"likeCount\":4,\"dislikeCount\":1}}")));
        OperaMainActivity activity = Launcher.startApp();
        // The feed URL is set after the launch, so the fetch that the channel tab starts goes to
        // the local server.
        SettingsManager.getInstance().setStringValue("newsflow_server_url", server.getUrl());
        idle();
        StartPageJobsTest.intoNewsMode(activity);
        View tab = NewsJobsTest.findText(activity.findViewById(R.id.sliding_tabs), "duanzi");
        assertTrue("the channel tab shows in news mode", tab.isShown() && tab.getHeight() > 0);
        tab.performClick();
        View feed = activity.findViewById(R.id.newsflow);
        // Polls for at most 20 s. Each round advances the main looper's clock by 100 ms and sleeps
        // 20 ms of real time, so the fetch thread can deliver the card.
        long end = System.currentTimeMillis() + 20000;
        while (NewsJobsTest.findText(feed, "Why so?") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View card = NewsJobsTest.findText(feed, "Why so?");
        assertNotNull("the joke's card is in the feed", card);
        // findText gives the text view itself, so the walk climbs to the first clickable ancestor,
        // which is the card that opens the detail pager.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();

        try {
            longPressOpensTheMenuAndItsItemRuns(activity);
        } finally {
            // The detail screen counts itself active in a static until it stops: back closes it.
            BrowserJobsTest.pressKey(activity, android.view.KeyEvent.KEYCODE_BACK);
        }
    }

    private static void longPressOpensTheMenuAndItsItemRuns(OperaMainActivity activity) {
        View joke = activity.findViewById(R.id.view_pager).findViewById(R.id.joke_content);
        assertTrue(joke.performLongClick());
        PopupController menu = detail(activity).actionMenu;
        assertTrue(menu.popupMenu.menu.isShowing());
        ViewGroup items = (ViewGroup) menu.popupMenu.menu.getContentView();
        assertEquals(1, items.getChildCount());
        TextView copy = (TextView) items.getChildAt(0);
        assertEquals(activity.getString(R.string.copy_text), copy.getText().toString());

        copy.performClick();
        idle();
        assertFalse(menu.popupMenu.menu.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A joke\nWhy so?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Returns the first JokeDetailFragment. The AssertionError fails the test with a message
     * instead of a null pointer later.
     */
    private static JokeDetailFragment detail(OperaMainActivity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof JokeDetailFragment) {
                return (JokeDetailFragment) fragment;
            }
        }
        throw new AssertionError("no joke detail screen");
    }

    /**
     * Runs the main-looper tasks that are due now. The clock does not advance, so delayed tasks
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
