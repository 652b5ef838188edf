package unnamed;

import android.content.Context;

/**
 * Holds the one device-stats upload the push server may ask for (NEED_DS). Once an upload
 * succeeded, uploading stays set and later requests send nothing; a failed upload clears it.
 */
public final class StatsUploadManager {
    public static StatsUploadManager instance;

    public Context context;
    public JsonPinger uploader;
    public boolean uploading;
}
