package unnamed;

/**
 * Keeps only the URL; b() returns it, and the other methods do nothing.
 */
final class UrlImageFetcher implements mu {
    final UrlImageLoaderFactory factory;
    final String url;

    UrlImageFetcher(UrlImageLoaderFactory factory, String str) {
        this.factory = factory;
        this.url = str;
    }

    @Override
    public final void a() {
    }

    @Override
    public final Object a(lo priority) {
        return null;
    }

    @Override
    public final String b() {
        return url;
    }

    @Override
    public final void c() {
    }
}
