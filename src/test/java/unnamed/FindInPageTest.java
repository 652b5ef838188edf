package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Find in page: the WebView's 0-based active match becomes the 1-based index the find bar shows,
 * and only the final count is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class FindInPageTest {
    public static final class Results {
        final List<FindResultEvent> events = new ArrayList<FindResultEvent>();

        @Subscribe
        public final void onResult(FindResultEvent event) {
            events.add(event);
        }
    }

    @Test
    public void reportsOneBasedIndexOnceCountingIsDone() {
        final Results results = new Results();
        EventBus.register(results);
        final FindResultListener listener = new FindResultListener();
        listener.onFindResultReceived(0, 5, false);
        listener.onFindResultReceived(2, 5, true);
        listener.onFindResultReceived(0, 0, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EventBus.unregister(results);

        assertEquals(2, results.events.size());
        assertEquals(3, results.events.get(0).activeIndex);
        assertEquals(5, results.events.get(0).matchCount);
        assertEquals(0, results.events.get(1).activeIndex);
        assertEquals(0, results.events.get(1).matchCount);
    }
}
