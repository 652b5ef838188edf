/*
 * Stands in for the result callback of the third-party "Thunder" downloader SDK, which no served
 * artifact provides. The SDK reports a result (a URL, or an empty string) through it.
 */
package unnamed;

public interface ThunderResultCallback {
    void onResult(String url);
}
