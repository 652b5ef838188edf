/*
 * A page filter that accepts a leaf whose host matches the query. findByName uses it with
 * findFirst.
 */
package unnamed;

final class NameFilter implements PageFilter {
    final PushedFavoriteManager owner;
    final String query;

    NameFilter(PushedFavoriteManager pushedfavoritemanager, String s) {
        owner = pushedfavoritemanager;
        query = s;
    }

    @Override
    public final boolean matches(DisplayItem item) {
        return item.matchesHost(query);
    }
}
