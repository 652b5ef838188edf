package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Ping {
    }

    static final class SubPing extends Ping {
    }

    static final class Recorder {
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());

        private void record(String name) {
            got.add(name);
            threads.add(Thread.currentThread());
        }

        @Subscribe
        public final void onSubscribe(Ping ping) {
            record("Subscribe");
        }

        @fdx
        public final void onFdx(Ping ping) {
            record("fdx");
        }

        @EventHandler
        public final void onEventHandler(Ping ping) {
            record("EventHandler");
        }
    }

    private static void postFromBackground(Object event) throws InterruptedException {
        Thread thread = new Thread(() -> EventBus.post(event));
        thread.start();
        thread.join();
    }

    @Test
    public void mainHandlersGetEventsOnTheMainLooperAndNothingAfterUnregister() throws Exception {
        Recorder recorder = new Recorder();
        EventDispatcher.registerOn(recorder, EventThread.Main);
        postFromBackground(new Ping());
        assertTrue(recorder.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, recorder.got.size());
        for (Thread thread : recorder.threads) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }

        // An event queued for the main looper is dropped once its handler unregisters.
        postFromBackground(new Ping());
        EventBus.unregister(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, recorder.got.size());
    }

    @Test
    public void everyAnnotationReceivesSubclassEventsUntilUnregistered() {
        Recorder recorder = new Recorder();
        EventBus.register(recorder);
        EventBus.post(new SubPing());
        EventBus.post("not a ping");
        List<String> got = new ArrayList<>(recorder.got);
        Collections.sort(got);
        assertEquals(Arrays.asList("EventHandler", "Subscribe", "fdx"), got);

        EventBus.unregister(recorder);
        EventBus.post(new Ping());
        assertEquals(3, recorder.got.size());
    }
}
