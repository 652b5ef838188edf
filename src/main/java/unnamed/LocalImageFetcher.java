/*
 * Glide data fetcher returned by LocalImageLoaderFactory when its flag is set. loadData hands
 * Glide no stream, so this fetcher supplies no image data.
 */
package unnamed;

import java.io.InputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;

/**
 * Keeps only the location string; getId() returns it, and the other methods do nothing.
 */
final class LocalImageFetcher implements DataFetcher<InputStream> {
    final LocalImageLoaderFactory factory;
    final String location;

    LocalImageFetcher(LocalImageLoaderFactory factory, String str) {
        this.factory = factory;
        this.location = str;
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
        // Glide uses this id in its cache key, so fetchers with equal location strings share
        // cached results.
        return location;
    }

    @Override
    public final void cancel() {
    }
}
