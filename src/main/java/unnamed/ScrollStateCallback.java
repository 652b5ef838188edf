/*
 * PresenterScrollListener creates this only when the loading flag differs from the last one, so
 * each view gets one setVisible call per change.
 */
package unnamed;

/**
 * Passes the flag to each view's setVisible.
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
        listener.setVisible(value);
    }
}
