/*
 * Presents clipboard text as a suggestion that counts as a search query unless the text is a
 * navigable URL.
 */
package unnamed;

public final class ClipboardSuggestion extends SearchResult {
    private final String text;

    public ClipboardSuggestion(String text) {
        super(false);
        this.text = text;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.CLIPBOARD_SUGGESTION;
    }

    @Override
    public final String getDisplayText() {
        return text;
    }

    @Override
    public final String getUrl() {
        // Display text and URL are the same raw string.
        return text;
    }

    @Override
    public final boolean isSearchQuery() {
        return !UrlUtils2.isNavigableUrl(text);
    }

    @Override
    public final int getRelevance() {
        return SuggestionConfig.CLIPBOARD_BASE.value();
    }

    @Override
    public final String getAlternateUrl() {
        return "clipboard://" + text;
    }
}
