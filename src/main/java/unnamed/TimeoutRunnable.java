package unnamed;

/**
 * Delivers a TimedLoadCallback's result once: on completion or when the time is up, whichever
 * comes first (a timeout delivers null). The follow-up runs after the delivery.
 */
final class TimeoutRunnable implements Runnable {
    final TimedLoadCallback owner;

    TimeoutRunnable(TimedLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.timedOut) {
            owner.timedOut = true;
            owner.delegate.onResult(owner.result);
            if (owner.onTimeout != null) {
                owner.onTimeout.run();
            }
        }
    }
}
