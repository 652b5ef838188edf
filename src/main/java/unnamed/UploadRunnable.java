package unnamed;

import com.opera.android.statistics.OupengStatsReporter;

/**
 * Posted to the UI thread to start the background upload of stats files left from failed
 * uploads.
 */
public final class UploadRunnable implements Runnable {
    private final OupengStatsReporter reporter;

    public UploadRunnable(OupengStatsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        OupengStatsReporter.startUpload(reporter);
    }
}
