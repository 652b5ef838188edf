package unnamed;

import java.io.InputStream;

/**
 * When isRemote is true the string is wrapped as-is. Otherwise it is delegated to ImageLoader as
 * an InputStream source.
 */
final class UrlImageLoaderFactory implements qk {
    final PhotoViewerFragment owner;
    final boolean isRemote;

    UrlImageLoaderFactory(PhotoViewerFragment photoViewerFragment, boolean isRemote) {
        this.owner = photoViewerFragment;
        this.isRemote = isRemote;
    }

    @Override
    public final mu a(Object obj, int width, int height) {
        String str = (String) obj;
        // Width and height are only used on the delegated path.
        return isRemote ? new UrlImageFetcher(this, str) : ImageLoader.a(str, InputStream.class, owner.getActivity()).a(str, width, height);
    }
}
