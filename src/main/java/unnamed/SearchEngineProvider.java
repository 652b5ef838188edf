/*
 * Supplies the search engine to use; each implementation decides which one.
 */
package unnamed;

public interface SearchEngineProvider {
    SearchEngine getActiveSearchEngine();
}
