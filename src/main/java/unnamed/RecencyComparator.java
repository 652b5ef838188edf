/*
 * Orders TypedEntry objects by hits, largest first. Comparing an entry with hits 10 to one with 20
 * gives 20 - 10 = 10, so the 20 entry sorts first.
 */
package unnamed;

import java.util.Comparator;

final class RecencyComparator implements Comparator {
    final TypedSuggestionProvider provider;

    RecencyComparator(TypedSuggestionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final int compare(Object first, Object second) {
        TypedEntry firstEntry = (TypedEntry) first;
        TypedEntry secondEntry = (TypedEntry) second;
        return secondEntry.hits - firstEntry.hits;
    }
}
