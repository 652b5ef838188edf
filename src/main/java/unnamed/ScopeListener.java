/*
 * Listener that SearchEngineManager calls when a scope it applies to changes.
 */
package unnamed;

public interface ScopeListener {
    boolean appliesTo(SearchScope scope);

    void onChanged();
}
