package unnamed;

/**
 * Matches the leaf whose url equals the query.
 */
final class PageUrlFilter implements PageFilter {
    final String query;

    PageUrlFilter(String url) {
        query = url;
    }

    @Override
    public final boolean matches(DisplayItem item) {
        return query.equals(item.getUrl());
    }
}
