package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
 * placeholder for the speed-dial page, whose layout brings its custom views.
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
}
