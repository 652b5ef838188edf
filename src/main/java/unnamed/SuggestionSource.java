package unnamed;

/**
 * Receives taps on a suggestion row: the row itself, or its go arrow that puts the text in the
 * query field for editing.
 */
public interface SuggestionSource {
    void onSuggestionClick(SearchResult result);

    void onSuggestionGo(SearchResult result);
}
