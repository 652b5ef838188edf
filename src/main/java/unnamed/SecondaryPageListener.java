package unnamed;

/**
 * Fetch callback with the same steps as the primary one: it hides progress, shows success only for
 * code 0 with a non-null result, and passes the result on with true.
 */
final class SecondaryPageListener implements FetchCallback {
    final PhotoViewerFragment owner;

    SecondaryPageListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        owner.hideProgress();
        owner.showLoadResult(i == 0 && result != null);
        owner.onAlbumFetched(i, result, true);
    }
}
