package unnamed;

/**
 * A well-known site the suggest server matched to the query (template 4).
 */
final class FamousWebsiteSuggestion extends CardSuggestion {
    FamousWebsiteSuggestion(String jData, int relevance) {
        super(jData, relevance);
    }
}
