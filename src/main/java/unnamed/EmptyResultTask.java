/*
 * Runnable that answers a search callback with a zero-length result array rather than null.
 */
package unnamed;

final class EmptyResultTask implements Runnable {
    final EngineImpl owner;
    final SearchCallback2 callback;

    EmptyResultTask(EngineImpl engine, SearchCallback2 searchCallback) {
        owner = engine;
        callback = searchCallback;
    }

    @Override
    public final void run() {
        callback.onResults(new String[0]);
    }
}
