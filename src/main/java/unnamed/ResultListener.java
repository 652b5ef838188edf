package unnamed;

/**
 * Fetch callback that passes each result and code to the photo viewer's onAlbumFetched with the
 * last argument false.
 */
final class ResultListener implements FetchCallback {
    final PhotoViewerFragment owner;

    ResultListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        owner.onAlbumFetched(i, result, false);
    }
}
