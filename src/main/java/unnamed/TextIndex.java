package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prefix index from text keys (lowercased URLs or titles) to values. A key may hold several
 * values, each once. search finds keys starting with the prefix, and URL keys also match after
 * their scheme and a leading "www.", so "exa" finds "http://www.example.com/". Callers may search
 * from another thread than the one that fills the index.
 */
public final class TextIndex<T> {
    private final TreeMap<String, List<T>> entries = new TreeMap<String, List<T>>();

    public final synchronized void add(String key, T value) {
        List<T> values = entries.get(key);
        if (values == null) {
            values = new ArrayList<T>(1);
            entries.put(key, values);
        }
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    public final synchronized void remove(String key) {
        entries.remove(key);
    }

    public final synchronized void clear() {
        entries.clear();
    }

    public final synchronized List<T> search(String prefix) {
        List<T> result = new ArrayList<T>();
        for (Map.Entry<String, List<T>> entry : entries.entrySet()) {
            if (matches(entry.getKey(), prefix)) {
                for (T value : entry.getValue()) {
                    if (!result.contains(value)) {
                        result.add(value);
                    }
                }
            }
        }
        return result;
    }

    private static boolean matches(String key, String prefix) {
        if (key.startsWith(prefix)) {
            return true;
        }
        int scheme = key.indexOf("://");
        if (scheme < 0) {
            return false;
        }
        String host = key.substring(scheme + 3);
        return host.startsWith(prefix) || (host.startsWith("www.") && host.startsWith(prefix, 4));
    }
}
