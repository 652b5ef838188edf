package unnamed;

/**
 * An action FeedLayout runs once its header controller enters the given state (0 idle, 1 home).
 */
final class PendingAction {
    final int state;
    final Runnable runnable;

    PendingAction(int state, Runnable runnable, byte unused) {
        this.state = state;
        this.runnable = runnable;
    }
}
