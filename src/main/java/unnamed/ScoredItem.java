package unnamed;

import java.util.List;

/**
 * A search hit: the value found and the spans of its key that matched the query.
 */
public final class ScoredItem<T> {
    public final T value;
    public final List<MatchSpan> matches;

    public ScoredItem(T value, List<MatchSpan> matches) {
        this.value = value;
        this.matches = matches;
    }
}
