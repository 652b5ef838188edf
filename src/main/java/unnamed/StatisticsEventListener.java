package unnamed;

import com.opera.android.statistics.OupengStatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventLogger's listener that feeds usage statistics. In the main process each event is counted
 * by the stats reporter at once; another process stores it in the shared statistics storage, and
 * the main process replays those records in EventLogger.flushRecords. Nothing is recorded while
 * logging is disabled.
 */
final class StatisticsEventListener implements EventLoggerListener {
    private volatile boolean enabled = true;

    /** Events are recorded as they come, so nothing is held back here. */
    @Override
    public final void flush() {
    }

    @Override
    public final void onLoggingEnabledChanged(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public final void onEvent(EventScope scope, String eventName, Object value) {
        if (!enabled) {
            return;
        }
        if (ProcessChecker.isMainProcess(AppEnvironment2.getAppContext())) {
            OupengStatsReporter.reportEvent(new UiEventStat(scope, eventName, value));
        } else {
            try {
                JSONObject record = new JSONObject();
                record.put("scope", scope.name());
                record.put("event", eventName);
                record.put("value", value);
                new SaveRecordsTask().execute(record);
            } catch (JSONException e) {
            }
        }
    }
}
