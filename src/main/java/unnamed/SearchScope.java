/*
 * Scopes as bit masks; ALL (3) supports both OMNI_BAR (1) and SEARCH_VIEW (2).
 */
package unnamed;

public enum SearchScope {
    OMNI_BAR(1),
    SEARCH_VIEW(2),
    ALL(3);
    
    final int mMask;

    private SearchScope(int mask) {
        mMask = mask;
    }

    public final boolean support(SearchScope other) {
        return (mMask & other.mMask) != 0;
    }
}
