package unnamed;

import com.opera.android.statistics.OupengStatsReporter;

/**
 * EventBus subscriber of the stats reporter: a new online config may change the upload interval
 * (the alarm is then rescheduled) and the queue limit.
 */
public final class AlarmHelper {
    private final OupengStatsReporter reporter;

    public AlarmHelper(OupengStatsReporter reporter, byte unused) {
        this.reporter = reporter;
    }

    @Subscribe
    public final void onConfigUpdated(ConfigUpdatedEvent event) {
        OupengStatsReporter.setMaxEventCount(OupengStatsReporter.getMaxEventCount());
        long interval = OupengStatsReporter.queryUploadInterval();
        if (interval != OupengStatsReporter.getUploadInterval()) {
            OupengStatsReporter.setUploadInterval(interval);
            OupengStatsReporter.rescheduleAlarm(reporter);
        }
    }
}
