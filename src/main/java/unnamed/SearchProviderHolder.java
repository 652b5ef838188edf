/*
 * Holds one search state, created new for each holder.
 */
package unnamed;

public final class SearchProviderHolder {
    SearchState provider;

    public SearchProviderHolder() {
        provider = new SearchState();
    }
}
