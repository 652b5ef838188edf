/*
 * Sends named events to listeners on a background HandlerThread created by init. Before init runs,
 * workHandler is null, so every posting method drops its event. An event name comes from the
 * eventNames id map, from an EventType string, or straight from the caller. Each event is queued
 * as an EventTask or a DurationEventTask and reaches listeners later on the work thread, not in
 * the calling thread. flushRecords replays records persisted through StatisticsStorage and then
 * clears them.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventLogger
{
    /**
     * Maps event ids to names for the logEventById variants; an id missing from the map is
     * ignored.
     */
    static SparseArray<String> eventNames = new SparseArray<>();
    static ArrayList<EventLoggerListener> listeners = new ArrayList<>();
    private static Handler workHandler;

    public static void init()
    {
        // The empty-list check makes init take effect once; later calls neither add listeners nor
        // start another thread.
        if (listeners.isEmpty())
        {
            listeners.add(new StatisticsEventListener());
            HandlerThread thread = new HandlerThread("EventLogger work thread");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
    }

    public static void logEventById(EventScope scope, int eventId)
    {
        logEventByIdWithValue(scope, eventId, null);
    }

    public static void logEventByIdWithValue(EventScope scope, int eventId, String value)
    {
        String event = eventNames.get(eventId);
        // An id with no registered name posts nothing.
        if (event != null)
        {
            postEvent(scope, false, event, value);
        }
    }

    public static void logEventByType(EventScope scope, EventType type)
    {
        // UNDEFINED types are dropped here and in logEventByTypeWithText.
        if (type != EventType.UNDEFINED)
        {
            postEvent(scope, false, type.getString(), null);
        }
    }

    public static void logEventByTypeWithValue(EventScope scope, EventType type, Object value)
    {
        // Unlike the other type-based variants, this one passes disableLogging as true.
        postEvent(scope, true, type.getString(), value);
    }

    public static void logEventByTypeWithText(EventScope scope, EventType type, String value)
    {
        if (type != EventType.UNDEFINED)
        {
            postEvent(scope, false, type.getString(), value);
        }
    }

    public static void logEventByName(EventScope scope, String eventName)
    {
        postEvent(scope, false, eventName, null);
    }

    public static void logEventByNameWithValue(EventScope scope, String eventName, Object value)
    {
        postEvent(scope, false, eventName, value);
    }

    public static void postEvent(EventScope scope, boolean disableLogging, String eventName, Object value)
    {
        // DURATION events are refused here; they go through logDuration, which queues a
        // DurationEventTask instead.
        if (workHandler != null && scope != EventScope.DURATION)
        {
            workHandler.post(new EventTask(scope, disableLogging, eventName, value));
        }
    }

    public static void logDuration(String eventName, Object value, long time)
    {
        if (workHandler != null)
        {
            workHandler.post(new DurationEventTask(eventName, value, time));
        }
    }

    public static String toOnOff(boolean value)
    {
        return value ? "on" : "off";
    }

    // Replays the records stored by other processes and then clears them.
    public static void flushRecords()
    {
        // Listeners flush before the stored records are queued again.
        for (EventLoggerListener listener : listeners)
        {
            listener.flush();
        }

        try
        {
            JSONArray records = StatisticsStorage.loadRecords();
            // loadRecords returns null when nothing is stored, which ends the loop at once.
            for (int i = 0; records != null && i < records.length(); i++)
            {
                JSONObject record = (JSONObject) records.get(i);
                EventScope scope = EventScope.valueOf(record.optString("scope"));

                // Each record is routed by its scope: DURATION records keep their duration, and
                // all others keep their flag.
                if (scope == EventScope.DURATION)
                {
                    logDuration(record.optString("event"), record.opt("value"), record.optLong("duration"));
                }
                else
                {
                    postEvent(scope, record.optBoolean("oupengBackendOnly"), record.optString("event"), record.opt("value"));
                }
            }
        }
        catch (JSONException ignored)
        { }
        // Storage is cleared after the loop whether it ran to the end or a JSONException cut it
        // short; the replayed events arrive later on the work thread.
        StatisticsStorage.clearRecords();
    }

    public static void logBackendEvent(EventScope scope, String eventName)
    {
        postEvent(scope, true, eventName, null);
    }

    public static void setLoggingEnabled(boolean enabled)
    {
        // This runs on the caller's thread, not on the work thread.
        for (EventLoggerListener listener : listeners)
        {
            listener.onLoggingEnabledChanged(enabled);
        }
    }
}
