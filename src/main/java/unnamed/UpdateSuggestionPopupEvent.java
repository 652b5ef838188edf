package unnamed;

/**
 * Asks the main activity to refresh the suggestion popup.
 */
public class UpdateSuggestionPopupEvent {
}
