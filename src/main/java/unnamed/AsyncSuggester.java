package unnamed;

import java.util.List;

/**
 * A suggestion source whose results may arrive after the query was typed.
 */
public interface AsyncSuggester {
    List<SearchResult> fetch(String query);

    boolean isEnabled();
}
