package unnamed;

/**
 * Told what the user types into a search bar, and when the search is closed.
 */
public interface SearchCallback {
    void onQueryChanged(String text);

    void onSearchClosed();
}
