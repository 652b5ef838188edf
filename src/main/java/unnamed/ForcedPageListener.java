/*
 * Fetch callback that passes each result and code to the photo viewer's onAlbumFetched with the
 * last argument true.
 */
package unnamed;

final class ForcedPageListener implements FetchCallback {
    final PhotoViewerFragment owner;

    ForcedPageListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        owner.onAlbumFetched(i, result, true);
    }
}
