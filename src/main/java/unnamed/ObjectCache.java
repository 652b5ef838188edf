package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept per key until the state they were made from changes; reset drops them all.
 */
public final class ObjectCache<K, V> {
    private final Map<K, V> values = new HashMap<K, V>();

    public final synchronized void reset() {
        this.values.clear();
    }
}
