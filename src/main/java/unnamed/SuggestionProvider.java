package unnamed;

import java.util.List;

/**
 * A source of omnibox suggestions for the typed text.
 */
public interface SuggestionProvider {
    List<SearchResult> suggest(String text);

    boolean isEnabled();
}
