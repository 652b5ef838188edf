/*
 * Passes the callback to BaseRunnable; when run, it creates a SavedPageIconTask for the same
 * manager and executes it.
 */
package unnamed;

public final class SavedPageLoadTask extends BaseRunnable {
    final SavedPageManager2 manager;

    public SavedPageLoadTask(SavedPageManager2 manager, RunnableCallback callback) {
        super(callback);
        this.manager = manager;
    }

    @Override
    public final void run() {
        SavedPageIconTask iconTask = new SavedPageIconTask(this.manager, (byte) 0);
        iconTask.execute();
    }
}
