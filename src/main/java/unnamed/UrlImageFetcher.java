/*
 * Glide data fetcher returned by UrlImageLoaderFactory when isRemote is set. loadData hands Glide
 * no stream, so this fetcher supplies no image data.
 */
package unnamed;

import java.io.InputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;

/**
 * Keeps only the URL; getId() returns it, and the other methods do nothing.
 */
final class UrlImageFetcher implements DataFetcher<InputStream> {
    final UrlImageLoaderFactory factory;
    final String url;

    UrlImageFetcher(UrlImageLoaderFactory factory, String str) {
        this.factory = factory;
        this.url = str;
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final InputStream loadData(Priority priority) {
        return null;
    }

    @Override
    public final String getId() {
        // Glide uses this id in its cache key, so fetchers with equal URL strings share cached
        // results.
        return url;
    }

    @Override
    public final void cancel() {
    }
}
