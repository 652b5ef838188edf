package unnamed;

import java.io.InputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;

/**
 * Loader used while image loading is off. loadData always returns null, cancel and cleanup do
 * nothing, and getId is the URL.
 */
final class UrlImageLoader implements DataFetcher<InputStream> {
    final ImageLoaderFactory parent;
    final String url;

    UrlImageLoader(final ImageLoaderFactory parent, final String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public final InputStream loadData(final Priority priority) {
        return null;
    }

    @Override
    public final void cancel() {

    }

    @Override
    public final String getId() {
        return url;
    }

    @Override
    public final void cleanup() {

    }
}
