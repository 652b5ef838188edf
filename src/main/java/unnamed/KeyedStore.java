package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Values kept under a text key (a title or a URL) and found by the words of a query.
 * search matches every query word to the start of a key word, the last one by prefix and the
 * others whole; searchExtended matches every word by prefix once it is long enough;
 * searchSubstring matches the lowercased query anywhere in the key. Each hit carries the matched
 * spans of its key. Callers may search from another thread than the one that fills the store.
 */
public final class KeyedStore<T> {
    private final List<String> keys = new ArrayList<String>();
    private final List<T> values = new ArrayList<T>();
    private final TextMatcher matcher = new TextMatcher();

    /**
     * Replaces the key of a value that is already stored.
     */
    public final synchronized void put(String key, T value) {
        int index = values.indexOf(value);
        if (index >= 0) {
            keys.set(index, key);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public final synchronized void remove(T value) {
        int index = values.indexOf(value);
        if (index >= 0) {
            keys.remove(index);
            values.remove(index);
        }
    }

    public final synchronized void clear() {
        keys.clear();
        values.clear();
    }

    public final synchronized List<ScoredItem<T>> search(String query) {
        List<TextPattern> patterns = matcher.parse(query);
        List<ScoredItem<T>> result = new ArrayList<ScoredItem<T>>();
        for (int i = 0; i < keys.size(); i++) {
            List<MatchSpan> spans = matcher.matchWithPartialLast(keys.get(i), patterns);
            if (spans != null) {
                result.add(new ScoredItem<T>(values.get(i), spans));
            }
        }
        return result;
    }

    public final synchronized List<ScoredItem<T>> searchExtended(String query) {
        List<TextPattern> patterns = matcher.parse(query);
        List<ScoredItem<T>> result = new ArrayList<ScoredItem<T>>();
        for (int i = 0; i < keys.size(); i++) {
            List<MatchSpan> spans = matcher.matchPrefixes(keys.get(i), patterns);
            if (spans != null) {
                result.add(new ScoredItem<T>(values.get(i), spans));
            }
        }
        return result;
    }

    public final synchronized List<ScoredItem<T>> searchSubstring(String query) {
        String needle = query.toLowerCase(Locale.US);
        List<ScoredItem<T>> result = new ArrayList<ScoredItem<T>>();
        if (needle.length() == 0) {
            return result;
        }
        for (int i = 0; i < keys.size(); i++) {
            int start = keys.get(i).toLowerCase(Locale.US).indexOf(needle);
            if (start >= 0) {
                List<MatchSpan> spans = new ArrayList<MatchSpan>(1);
                spans.add(new MatchSpan(start, start + needle.length()));
                result.add(new ScoredItem<T>(values.get(i), spans));
            }
        }
        return result;
    }
}
