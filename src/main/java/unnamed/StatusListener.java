package unnamed;

/**
 * Four callbacks for a listener: start, each string message, completion and failure.
 */
public interface StatusListener {
    void onStart();

    void onMessage(final String message);

    void onComplete();

    void onFailure();
}
