/*
 * Event-bus message naming the scope whose selected engine changed.
 */
package unnamed;

public class ScopeChangedEvent {
    public final SearchScope scope;

    public ScopeChangedEvent(SearchScope searchScope) {
        this.scope = searchScope;
    }
}
