/*
 * A query paired with where to open it. Both public constructors yield the current tab, except
 * openNewTab true, which yields a new foreground tab.
 */
package unnamed;

public class NavigationRequest {
    public final OpenTarget target;
    public final String query;

    public NavigationRequest(String query) {
        this(query, OpenTarget.CURRENT_TAB);
    }

    public NavigationRequest(String query, boolean openNewTab) {
        this(query, openNewTab ? OpenTarget.NEW_TAB_FOREGROUND : OpenTarget.CURRENT_TAB);
    }

    private NavigationRequest(String query, OpenTarget target) {
        this.query = query;
        this.target = target;
    }
}
