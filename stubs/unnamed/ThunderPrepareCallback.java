/*
 * Stands in for the preparation callback of the third-party "Thunder" downloader SDK, which no
 * served artifact provides.
 */
package unnamed;

public interface ThunderPrepareCallback {
    void onPrepared();

    void onPrepareFailed();
}
