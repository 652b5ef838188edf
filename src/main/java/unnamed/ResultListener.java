package unnamed;

final class ResultListener implements FetchCallback {
    final PhotoViewerFragment owner;

    ResultListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onFetched(int i, FetchResult result) {
        // Unlike the page listeners, this passes false as the last argument.
        PhotoViewerFragment.access$5300(owner, i, result, false);
    }
}
