package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The tab menu queues tab captures: queueing with replace drops a capture already waiting for the
 * same tab, and flush starts the rest in order.
 */
public class TabActionQueueTest {

    private static Tab recordingTab(final String name, final List<String> started) {
        return (Tab) Proxy.newProxyInstance(Tab.class.getClassLoader(), new Class<?>[] {Tab.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadWithCallback")) {
                        started.add(name + ":" + args[1]);
                    }
                    return null;
                });
    }

    @Test
    public void replaceDropsTheWaitingCaptureOfTheSameTab() {
        List<String> started = new ArrayList<String>();
        Tab a = recordingTab("a", started);
        Tab b = recordingTab("b", started);
        TabActionQueue queue = new TabActionQueue(null);
        queue.enqueue(new TabLoadAction(a, LoadOption.Lazy, null, LoadMode.Force), false);
        queue.enqueue(new TabLoadAction(b, LoadOption.Lazy, null, LoadMode.Force), false);
        queue.enqueue(new TabLoadAction(a, LoadOption.None, null, LoadMode.Force), true);
        queue.flush();

        assertEquals(2, started.size());
        assertEquals("b:Lazy", started.get(0));
        assertEquals("a:None", started.get(1));

        queue.flush();
        assertEquals(2, started.size());
    }
}
