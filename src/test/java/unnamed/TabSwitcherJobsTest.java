package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab switcher in its sliding menu, from the app's start: the tab count button or a drag from
 * the screen's edge opens it, its new-tab button adds a tab and closes it.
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
}
