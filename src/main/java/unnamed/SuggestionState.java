package unnamed;

/**
 * Holds a label together with the manager that owns it.
 */
final class SuggestionState {
    public String label;
    final SavedPageManager2 owner;

    private SuggestionState(SavedPageManager2 owner) {
        this.owner = owner;
    }

    // Package-visible constructor; the extra parameter only distinguishes the signature.
    SuggestionState(SavedPageManager2 owner, byte marker) {
        this(owner);
    }
}
