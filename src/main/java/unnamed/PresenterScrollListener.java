/*
 * Turns list-end and refresh-state events into PresenterView calls and load-more requests.
 */
package unnamed;

final class PresenterScrollListener extends ScrollListener3 {
    private final AbstractNewsPresenter presenter;

    PresenterScrollListener(AbstractNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onBottomReached() {
        // isMuted tells whether a load-more is pending; seekToStart starts one only when none is.
        presenter.listeners.forEachListener(new ScrollStartCallback(this));
        if (!presenter.getPlayer().isMuted()) presenter.getPlayer().seekToStart();
    }

    @Override
    public final void onRefreshStateChanged(boolean loading) {
        // Only changes are forwarded; true followed by true produces one callback.
        if (loading != presenter.loadingMore) {
            presenter.listeners.forEachListener(new ScrollStateCallback(this, loading));
            presenter.loadingMore = loading;
        }
    }
}
