package unnamed;

/**
 * Matches the leaf whose url equals the query.
 */
final class PageUrlFilter implements PageFilter {
    final PushedFavoriteManager owner;
    final String query;

    PageUrlFilter(PushedFavoriteManager manager, String url) {
        owner = manager;
        query = url;
    }

    @Override
    public final boolean matches(DisplayItem item) {
        return query.equals(item.getUrl());
    }
}
