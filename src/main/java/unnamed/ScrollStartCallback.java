/*
 * PresenterScrollListener.onBottomReached runs this over the presenter's views before it may
 * request more items.
 */
package unnamed;

/**
 * Calls showLoading on every registered view.
 */
final class ScrollStartCallback implements ListenerCallback<PresenterView> {
    private final PresenterScrollListener outer;

    ScrollStartCallback(PresenterScrollListener presenterScrollListener) {
        this.outer = presenterScrollListener;
    }

    @Override
    public final void onItem(PresenterView listener) {
        listener.showLoading();
    }
}
