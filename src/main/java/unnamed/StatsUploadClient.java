package unnamed;

/**
 * Result listener of the device-stats upload: a failure allows the next request to try again.
 */
public final class StatsUploadClient {
    final StatsUploadManager manager;

    public StatsUploadClient(StatsUploadManager manager) {
        this.manager = manager;
    }

    public final void onResult(boolean success) {
        if (!success) {
            manager.uploading = false;
        }
    }
}
