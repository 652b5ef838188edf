package unnamed;

/**
 * Told when the saved search queries change.
 */
public interface SearchListener {
    void onQueriesChanged();
}
