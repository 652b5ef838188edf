package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * A suggestion source that ranks its candidates for the typed text with its comparator, keeps one
 * of each set the comparator calls equal, and turns the best `limit` of them into suggestions; the
 * position in that order (0 first) may raise a suggestion's relevance. The limit is 5 until set.
 */
public abstract class RankedSuggester implements SuggestionProvider {
    protected int limit = 5;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    protected abstract SearchResult toSuggestion(Object candidate, int position);

    protected abstract Comparator comparator();

    protected abstract List candidates(String text);

    @Override
    @SuppressWarnings("unchecked")
    public List<SearchResult> suggest(String text) {
        List<SearchResult> results = new ArrayList<SearchResult>();
        if (text.length() == 0) {
            return results;
        }
        TreeSet<Object> ranked = new TreeSet<Object>(comparator());
        ranked.addAll(candidates(text));
        int position = 0;
        for (Object candidate : ranked) {
            if (position >= limit) {
                break;
            }
            results.add(toSuggestion(candidate, position));
            position++;
        }
        return results;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
