package unnamed;

/**
 * A task for {@link StartupTaskManager}, named by the {@link RunnableCallback} it was created with.
 */
public abstract class BaseRunnable implements Runnable {
    final RunnableCallback callback;

    protected BaseRunnable(RunnableCallback callback) {
        this.callback = callback;
    }
}
