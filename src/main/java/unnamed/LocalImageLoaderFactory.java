/*
 * Glide stream model loader for string models. When isLocal is true it returns a LocalImageFetcher
 * for the string; otherwise it asks Glide for the loader registered for that string under the
 * fragment's activity and returns that loader's fetcher.
 */
package unnamed;

import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Glide;
import java.io.InputStream;

final class LocalImageLoaderFactory implements StreamModelLoader<String> {
    final PhotoViewerFragment owner;
    final boolean isLocal;

    LocalImageLoaderFactory(PhotoViewerFragment photoViewerFragment, boolean isLocal) {
        this.owner = photoViewerFragment;
        this.isLocal = isLocal;
    }

    @Override
    public final DataFetcher<InputStream> getResourceFetcher(String obj, int width, int height) {
        String str = (String) obj;
        // Width and height matter only on the delegated path; the local fetcher ignores them.
        return isLocal ? new LocalImageFetcher(this, str) : Glide.buildModelLoader(str, InputStream.class, owner.getActivity()).getResourceFetcher(str, width, height);
    }
}
