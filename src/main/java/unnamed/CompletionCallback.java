package unnamed;

/**
 * Told once when a piece of work it waited for has completed.
 */
public interface CompletionCallback {
    void onComplete();
}
