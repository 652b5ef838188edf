package unnamed;

/**
 * Passes the loading flag to each view's setRefreshing.
 */
final class ScrollStateCallback implements ListenerCallback<PresenterView> {
    private final PresenterScrollListener outer;
    private final boolean value;

    ScrollStateCallback(PresenterScrollListener presenterScrollListener, boolean loading) {
        this.outer = presenterScrollListener;
        this.value = loading;
    }

    @Override
    public final void onItem(PresenterView listener) {
        listener.setRefreshing(value);
    }
}
