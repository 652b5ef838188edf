package unnamed;

/**
 * One tick of a ScrollController's step scroll: it posts the next tick while the controller runs.
 */
final class StepScrollRunnable implements Runnable {
    final ScrollController owner;
    final int direction;

    StepScrollRunnable(ScrollController owner, int direction) {
        this.owner = owner;
        this.direction = direction;
    }

    @Override
    public final void run() {
        owner.continueScroll(direction);
    }
}
