/*
 * Wraps a LoadCallback for a BrowserTab. While the tab is paused, a result is dropped entirely.
 * Otherwise a non-null result is applied to the tab first, and then the result, even a null one,
 * goes to the delegate if one exists.
 */
package unnamed;

final class ControllerCallback implements LoadCallback {
    final BrowserTab owner;
    private final LoadCallback delegate;

    public ControllerCallback(BrowserTab owner, LoadCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(PageLoadResult loadResult) {
        if (!owner.paused) {
            if (loadResult != null) {
                BrowserTab tab = owner;
                BrowserTab tab2 = owner;
                BrowserTab.applyLoadResult(tab, loadResult);
            }
            LoadCallback loadCallback = delegate;
            if (loadCallback != null) {
                loadCallback.onResult(loadResult);
            }
        }
    }
}
