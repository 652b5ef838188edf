package unnamed;

import java.io.InputStream;

/**
 * When isLocal is true the string is wrapped as-is. Otherwise it is delegated to ImageLoader as an
 * InputStream source.
 */
final class LocalImageLoaderFactory implements qk {
    final PhotoViewerFragment owner;
    final boolean isLocal;

    LocalImageLoaderFactory(PhotoViewerFragment photoViewerFragment, boolean isLocal) {
        this.owner = photoViewerFragment;
        this.isLocal = isLocal;
    }

    @Override
    public final mu a(Object obj, int width, int height) {
        String str = (String) obj;
        // Width and height are only used on the delegated path.
        return isLocal ? new LocalImageFetcher(this, str) : ImageLoader.a(str, InputStream.class, owner.getActivity()).a(str, width, height);
    }
}
