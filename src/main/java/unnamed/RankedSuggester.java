/*
 * Base for suggesters that gather raw candidates, sort them and convert the top ones into search
 * results. suggest calls candidates, then rank sorts them with the subclass comparator. rank calls
 * toSuggestion with each entry's zero-based rank until the limit is reached.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

abstract class RankedSuggester<E> implements SuggestionProvider {
    /**
     * Starts unlimited, and setLimit maps negative values back to unlimited, while zero makes rank
     * return an empty list.
     */
    int limit = Integer.MAX_VALUE;

    private List<SearchResult> rank(List<E> entries) {
        List<SearchResult> result = new LinkedList<SearchResult>();
        if (entries != null && !entries.isEmpty()) {
            if (this.limit <= 0) {
                return result;
            } else {
                Comparator<E> comparator = comparator();
                // A TreeSet drops entries its comparator calls equal, so comparators returning 0
                // for the same URL also remove duplicates.
                SortedSet<E> sorted = new TreeSet<E>(comparator);
                sorted.addAll(entries);
                int position = 0;
                Iterator iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    result.add(toSuggestion((E) entry, position++));
                    // e.g. with limit 5 the loop stops after the fifth result, and position counts
                    // only entries that survived deduplication.
                    if (result.size() == this.limit) {
                        break;
                    }
                }

                return result;
            }
        } else {
            return result;
        }
    }

    protected abstract SearchResult toSuggestion(E entry, int position);

    protected abstract Comparator<E> comparator();

    protected abstract List<E> candidates(String text);

    public void setLimit(int limit) {
        this.limit = limit < 0 ? Integer.MAX_VALUE : limit;
    }

    @Override
    public List<SearchResult> suggest(String text) {
        // Null or empty text skips candidates entirely.
        return TextUtils.isEmpty(text) ? new LinkedList<SearchResult>() : rank(candidates(text));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
