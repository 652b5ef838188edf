package unnamed;

final class PrimaryPageListener implements FetchCallback {
    final PhotoViewerFragment owner;

    PrimaryPageListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        // Success means status 0 with a non-null result; the last argument is true.
        PhotoViewerFragment.access$9600(owner);
        PhotoViewerFragment.access$9100(owner, i == 0 && result != null);
        PhotoViewerFragment.access$5300(owner, i, result, true);
    }
}
