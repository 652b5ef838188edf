/*
 * Bundles a list of hot words into one non-query suggestion that has no display text. Its URL is
 * the public text field, which is null until a caller sets it.
 */
package unnamed;

import java.util.List;

public final class HotWordsSuggestion extends SearchResult {
    public String text;
    public final List<HotWord> words;
    private final int relevance;

    public HotWordsSuggestion(List<HotWord> words, int relevance) {
        super(false);
        this.words = words;
        this.relevance = relevance;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.HOT_WORDS;
    }

    @Override
    public final String getDisplayText() {
        // Display text is null because the content is carried in words.
        return null;
    }

    @Override
    public final String getUrl() {
        return text;
    }

    @Override
    public final boolean isSearchQuery() {
        return false;
    }

    @Override
    public final int getRelevance() {
        return relevance;
    }

    @Override
    public final String getAlternateUrl() {
        return null;
    }
}
