package unnamed;

import java.io.File;

/**
 * Told, on the main thread, when PathUtils.download starts and when the file is complete. A
 * failed download gives no onDownloaded.
 */
public interface MediaDownloadCallback {
    void onDownloadStarted();

    void onDownloaded(File path);
}
