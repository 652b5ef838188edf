/*
 * Maps a url to a list of icon file names; lookup returns the name added last, or null for an
 * unknown url or an empty list.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PathIndex {
    Map<String, List<String>> index;

    private PathIndex() {
        this.index = new HashMap<String, List<String>>();
    }

    PathIndex(byte marker) {
        this();
    }

    final String lookup(final String s) {
        final List<String> list = this.index.get(s);
        if (list != null && !list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    final void clear() {
        this.index.clear();
    }
}
