/*
 * Sits between a view capture and the caller's LoadCallback. When the capture covered the header
 * and produced a bitmap, the result becomes the controller's cached currentInfo: the previous
 * result is released and the new one acquired. pendingReload is also set, so isStartPageShown can
 * later serve the cache. Any other result passes through untouched.
 */
package unnamed;

public final class ResultCallbackFilter implements LoadCallback {
    private final LoadCallback callback;
    private final boolean headerTop;
    final StartPageController controller;

    public ResultCallbackFilter(final StartPageController controller, final LoadCallback callback, final boolean headerTop) {
        this.controller = controller;
        this.callback = callback;
        this.headerTop = headerTop;
    }

    @Override
    public final void onResult(final PageLoadResult result) {
        if (!this.headerTop || result == null || result.getBitmap() == null) {
            this.callback.onResult(result);
        } else {
            // The old result is released before it is replaced, so the controller holds one
            // acquisition at a time.
            if (this.controller.currentInfo != null) {
                this.controller.currentInfo.release();
            }
            this.controller.currentInfo = result;
            if (this.controller.currentInfo != null) {
                this.controller.currentInfo.acquire();
                this.controller.pendingReload = true;
            }
            this.callback.onResult(this.controller.currentInfo);
        }
    }
}
