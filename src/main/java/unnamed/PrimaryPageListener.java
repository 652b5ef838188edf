package unnamed;

/**
 * Fetch callback that hides the progress view, shows the result as a success only for code 0 with
 * a non-null result, and passes it on with the last argument true.
 */
final class PrimaryPageListener implements FetchCallback {
    final PhotoViewerFragment owner;

    PrimaryPageListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        owner.hideProgress();
        owner.showLoadResult(i == 0 && result != null);
        owner.onAlbumFetched(i, result, true);
    }
}
