package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A pull on the feed header follows the finger (damped by half) and moves the list with it; a
 * release with no target state closes the header through hiding (3) back to idle (0).
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderControllerTest {
    private static final class TestController extends HeaderController {
        TestController(HeaderHost host) {
            super(host, new HeaderLayoutConfig(0, 0, 0, 0, 100, 20, 0, 0, 12));
        }

        @Override
        protected HeaderState pickStateForHeader() {
            return null;
        }
    }

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 0, y, 0);
    }

    @Test
    public void pullFollowsFingerAndReleaseClosesToIdle() {
        final View list = new View(RuntimeEnvironment.getApplication());
        HeaderController controller = new TestController(new HeaderHost() {
            @Override
            public View getView() {
                return list;
            }

            @Override
            public boolean isHeaderSticky() {
                return false;
            }
        });
        final List<Integer> entered = new ArrayList<Integer>();
        controller.setHeaderListener(new HeaderListener() {
            @Override
            public void onStateChanged(int stateId, int phase) {
                if (phase == PHASE_ENTERED) {
                    entered.add(stateId);
                }
            }
        });
        controller.changeState(controller.idleState);

        controller.onTouch(list, event(MotionEvent.ACTION_DOWN, 0));
        controller.onTouch(list, event(MotionEvent.ACTION_MOVE, 200));
        controller.onTouch(list, event(MotionEvent.ACTION_MOVE, 300));
        assertEquals(50.0f, controller.headerHeight, 0.01f);
        assertEquals(50.0f, list.getTranslationY(), 0.01f);

        controller.onTouch(list, event(MotionEvent.ACTION_UP, 300));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(0.0f, list.getTranslationY(), 0.01f);
        List<Integer> expected = new ArrayList<Integer>();
        expected.add(0);
        expected.add(7);
        expected.add(3);
        expected.add(0);
        assertEquals(expected, entered);
    }
}
