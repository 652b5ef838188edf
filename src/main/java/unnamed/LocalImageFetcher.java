package unnamed;

/**
 * Keeps only the location string; b() returns it, and the other methods do nothing.
 */
final class LocalImageFetcher implements mu {
    final LocalImageLoaderFactory factory;
    final String location;

    LocalImageFetcher(LocalImageLoaderFactory factory, String str) {
        this.factory = factory;
        this.location = str;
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
        return location;
    }

    @Override
    public final void c() {
    }
}
