/*
 * Delivers one LoadState2 value to each PresenterView when passed to ListenerList.forEachListener;
 * AbstractNewsPresenter creates one for each appended-page result.
 */
package unnamed;

final class LoadStateCallback implements ListenerCallback<PresenterView> {
    private final AbstractNewsPresenter outer;
    private final LoadState2 state;

    LoadStateCallback(AbstractNewsPresenter abstractNewsPresenter, LoadState2 state) {
        this.outer = abstractNewsPresenter;
        this.state = state;
    }

    @Override
    public final void onItem(PresenterView listener) {
        listener.onLoadStateChanged(state);
    }
}
