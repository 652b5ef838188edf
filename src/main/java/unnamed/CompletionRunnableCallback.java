package unnamed;

/**
 * Callback that runs a Runnable when the event completes.
 */
final class CompletionRunnableCallback implements CompletionCallback {
    final SavedPageManager2 manager;
    final Runnable runnable;

    CompletionRunnableCallback(SavedPageManager2 manager, Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    /**
     * The runnable runs on whichever thread calls onComplete.
     */
    @Override
    public final void onComplete() {
        runnable.run();
    }
}
