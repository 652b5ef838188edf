package unnamed;

import android.os.AsyncTask;

/**
 * A task to run the {@link TopUrlsManager#loadTopUrls()}
 * in the background.
 */
final class TopUrlsLoadTask extends AsyncTask {

    /**
     * Creates an instance of this class.
     *
     * @param topUrls               The manager that owns this task
     */
    TopUrlsLoadTask(TopUrlsManager topUrls) {
        this.topUrls = topUrls;
    }
    final TopUrlsManager topUrls;

    @Override
    protected final Object doInBackground(Object[] args) {
        boolean loaded = topUrls.loadTopUrls();
        // After a failed load, the preinstalled copy is installed and the load is retried once. If
        // installing fails, the result stays false.
        if (!loaded && ResourceManager.getInstance()
                .installPreinstalled(PushedContentType.TOP_URLS)) {
            loaded = topUrls.loadTopUrls();
        }
        if (loaded) {
            return Boolean.valueOf(true);
        } else {
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final void onPostExecute(Object params) {
        // onPostExecute runs on the main thread, so the swap happens there. On failure the
        // previously active maps stay in place.
        if (((Boolean) params)) {
            // Make the maps built by the successful load the active ones
            topUrls.urlMap = topUrls.pendingUrlMap;
            topUrls.destMap = topUrls.pendingDestMap;
            topUrls.keywordMap = topUrls.pendingKeywordMap;
        }
    }
}
