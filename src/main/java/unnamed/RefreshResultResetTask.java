/*
 * Delayed step that returns the header to its pull state, but only while the given
 * RefreshResultState is still the owner's current state, so a state that took over during the
 * delay is not undone.
 */
package unnamed;

final class RefreshResultResetTask implements Runnable {
    final RefreshResultState state;

    RefreshResultResetTask(RefreshResultState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        if (this.state.owner.currentState == this.state) {
            this.state.owner.changeState(this.state.owner.pullState);
        }
    }
}
