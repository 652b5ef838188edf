package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One usage-statistics event for OupengStatsReporter. Events are Serializable so that other
 * processes can send them to the main process in a broadcast.
 *
 * A plain event is queued as its JSON. A mergeable event is instead added into an earlier queued
 * event it can merge with: the counter named by getCounterName() is summed, or every numeric
 * field when that name is empty.
 */
public abstract class StatsEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The event as JSON, or null to drop it. */
    public abstract JSONObject toJson();

    public boolean isMergeable() {
        return false;
    }

    /** Whether this event counts into the queued event json. Only asked of mergeable events. */
    public boolean canMergeWith(JSONObject json) {
        return false;
    }

    /** The field summed on a merge; null or empty sums every numeric field. */
    public String getCounterName() {
        return null;
    }
}
