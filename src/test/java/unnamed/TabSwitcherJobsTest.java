package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab switcher in its sliding menu, from the app's start: the tab count button opens it, its
 * new-tab button adds a tab and closes it.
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
}
