/*
 * Runnable scheduled by DelayedFrameLayout that marks its owner ready and then lets
 * cancelDelayedTask post the elapsed event.
 */
package unnamed;

final class DelayedRunnable implements Runnable {

    final DelayedFrameLayout owner;

    DelayedRunnable(DelayedFrameLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void run() {
        this.owner.ready = true;
        this.owner.cancelDelayedTask();
    }

}
