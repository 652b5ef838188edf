package unnamed;

/**
 * A novel (book) card from the suggest server (template 3).
 */
final class NovelSuggestion extends CardSuggestion {
    NovelSuggestion(String jData, int relevance) {
        super(jData, relevance);
    }
}
