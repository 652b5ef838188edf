/*
 * Matches leaves through matchesQuery with exact fixed at false. findByTitle uses it to look up a
 * pushed record by title.
 */
package unnamed;

final class TitleFilter implements PageFilter {
    final PushedFavoriteManager owner;
    final boolean exact;
    final String query;

    TitleFilter(PushedFavoriteManager pushedManager, String str) {
        owner = pushedManager;
        query = str;
        exact = false;
    }

    @Override
    public final boolean matches(DisplayItem item) {
        return item.matchesQuery(query, exact);
    }
}
