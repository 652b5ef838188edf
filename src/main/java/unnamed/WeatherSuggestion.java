package unnamed;

/**
 * A weather card from the suggest server (template 2).
 */
final class WeatherSuggestion extends CardSuggestion {
    WeatherSuggestion(String jData, int relevance) {
        super(jData, relevance);
    }
}
