/*
 * Runnable run on the main looper that starts the network fetch on a new thread.
 */
package unnamed;

final class SuggestionRequestRunnable implements Runnable {
    final String url;

    public SuggestionRequestRunnable(String query) {
        // The string given here is used directly as the request URL by SuggestionFetchRunnable.
        this.url = query;
    }

    @Override
    public final void run() {
        new Thread(new SuggestionFetchRunnable(this)).start();
    }
}
