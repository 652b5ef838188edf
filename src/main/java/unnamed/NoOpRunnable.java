package unnamed;

/**
 * A runnable that does nothing; queued where an action is optional.
 */
final class NoOpRunnable implements Runnable {
    NoOpRunnable(byte unused) {
    }

    @Override
    public final void run() {
    }
}
