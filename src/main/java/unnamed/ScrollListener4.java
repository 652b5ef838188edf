/*
 * Load listener for the photo viewer: it shows progress when a load starts and calls
 * onLoadSucceeded only when the finish code is 0; any other code does nothing here.
 */
package unnamed;

final class ScrollListener4 implements LoadListener {
    final PhotoViewerFragment owner;

    ScrollListener4(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onLoadStarted() {
        owner.showProgress();
    }

    @Override
    public final void onLoadFinished(int i) {
        if (i == 0) {
            owner.onLoadSucceeded();
        }
    }
}
