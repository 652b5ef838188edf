/*
 * Extends BrowserCallbacks with a download-start notification and a pair of render start and stop
 * events.
 */
package unnamed;

public interface TabUiListener extends BrowserCallbacks {
    void onDownloadStarted(int downloadId, String url, String path, String filename, String mimetype, boolean completed, boolean removed);
    void onRenderStart();
    void onRenderStop();
}
