package unnamed;

/**
 * Loader used while image loading is off. loadData always returns null, cancel and release do
 * nothing, and getKey is the URL.
 */
final class UrlImageLoader implements DataLoader {
    final ImageLoaderFactory parent;
    final String url;

    UrlImageLoader(final ImageLoaderFactory parent, final String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public final Object loadData(final LoadParams params) {
        return null;
    }

    @Override
    public final void cancel() {

    }

    @Override
    public final String getKey() {
        return url;
    }

    @Override
    public final void release() {

    }
}
