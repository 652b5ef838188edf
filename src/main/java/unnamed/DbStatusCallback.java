package unnamed;

import com.opera.android.statistics.OupengStatsReporter;

import java.util.HashSet;

/**
 * The keys of the statistics database that the reporter reads at start-up; the settings store
 * loads them into its cache on its own thread.
 */
public final class DbStatusCallback extends HashSet<String> {
    private static final long serialVersionUID = 1L;

    public DbStatusCallback(OupengStatsReporter reporter) {
        add("first_launch");
        add("failed_times");
        add("last_upload_time");
        add("normal_events");
        add("merged_events");
    }
}
