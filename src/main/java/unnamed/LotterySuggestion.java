package unnamed;

/**
 * A lottery-results card from the suggest server (template 1).
 */
final class LotterySuggestion extends CardSuggestion {
    LotterySuggestion(String jData, int relevance) {
        super(jData, relevance);
    }
}
