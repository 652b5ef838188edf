package unnamed;

final class SecondaryPageListener implements FetchCallback {
    final PhotoViewerFragment owner;

    SecondaryPageListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        // Same steps as PrimaryPageListener: success needs status 0 and a non-null result.
        PhotoViewerFragment.access$9600(owner);
        PhotoViewerFragment.access$9100(owner, i == 0 && result != null);
        PhotoViewerFragment.access$5300(owner, i, result, true);
    }
}
