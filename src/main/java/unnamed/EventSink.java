package unnamed;

import android.net.NetworkInfo;

import com.opera.android.statistics.OupengStatsReporter;

/**
 * Network listener of the stats reporter: when the device connects to a different network it
 * tries to upload the queued events.
 */
public final class EventSink implements NetworkListener {
    private final OupengStatsReporter reporter;

    public EventSink(OupengStatsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void networkChanged(NetworkInfo networkInfo) {
        int type = NetworkMonitor.getNetworkType(networkInfo);
        if (type != OupengStatsReporter.getPendingCount(reporter)) {
            OupengStatsReporter.setPendingCount(reporter, type);
            if (type != -1) {
                OupengStatsReporter.tryUpload(reporter);
            }
        }
    }
}
