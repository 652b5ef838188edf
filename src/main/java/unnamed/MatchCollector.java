/*
 * Adds every leaf that loosely matches the query to the caller's list. Because matches always
 * answers false, a findFirst search visits every leaf and returns null.
 */
package unnamed;

import java.util.List;

public final class MatchCollector implements PageFilter {
    final PushedFavoriteManager owner;
    final List results;
    final String query;
    
    public MatchCollector(PushedFavoriteManager manager, String query, List out) {
        owner = manager;
        this.query = query;
        results = out;
    }

    @Override
    public final boolean matches(DisplayItem item) {
        if (item.matchesQuery(query, false)) {
            results.add(item);
        }
        
        return false;
    }
}
