/*
 * Builds typed-URL suggestions for a prefix from TypedHistoryManager's entries. It keeps only
 * typed entries whose key, without protocol, starts with the prefix without protocol. They are
 * ordered by RecencyComparator, highest hits first, and scored by rank.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class TypedSuggestionProvider implements SuggestionProvider {
    final TypedHistoryManager history;
    private final Comparator<TypedEntry> comparator;

    TypedSuggestionProvider(TypedHistoryManager manager) {
        this.history = manager;
        this.comparator = new RecencyComparator(this);
    }

    @Override
    public final List<SearchResult> suggest(String prefix) {
        LinkedList suggestions = new LinkedList();
        // An empty prefix yields an empty list.
        if (prefix.length() > 0) {
            List entries = new ArrayList();
            String strippedPrefix = UrlUtils2.stripProtocolPrefix(prefix);
            int size = this.history.entries.size();

            for (int index = 0; index < size; ++index) {
                TypedEntry entry = this.history.entries.valueAt(index);
                if (entry.typed && UrlUtils2.stripProtocolPrefix(entry.key).startsWith(strippedPrefix)) {
                    entries.add(entry);
                }
            }

            Collections.sort(entries, this.comparator);
            int position = 0;
            Iterator iterator = entries.iterator();

            while (iterator.hasNext()) {
                TypedEntry entry = (TypedEntry) iterator.next();
                // Scores drop by one per rank down to a floor: position 0 gets 1199, position 5
                // gets 1194, and positions from 299 on get 900.
                int score = 900 + Math.max(0, 299 - position);
                suggestions.add(new TypedSuggestion(entry, score));
                ++position;
            }
        }

        return suggestions;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
