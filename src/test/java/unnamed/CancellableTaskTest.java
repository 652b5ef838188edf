package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Network listener tasks: each post runs the task once on the UI thread, and after cancel the
 * pending runs are dropped and later posts do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CancellableTaskTest {
    static final class CountingTask extends CancellableTask {
        int runs;

        @Override
        protected final void execute() {
            runs++;
        }
    }

    @Test
    public void eachPostRunsOnceUntilCancelled() {
        final CountingTask task = new CountingTask();
        task.post();
        task.post();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, task.runs);

        task.post();
        task.cancel();
        task.post();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, task.runs);
    }
}
