/*
 * Runnable that EventLogger.postEvent queues on its work thread. When it runs, it passes the
 * stored scope, name and value to each registered listener in list order.
 */
package unnamed;

import android.text.TextUtils;

final class EventTask implements Runnable
{
    final EventScope scope;
    final boolean disableLogging;
    final String eventName;
    final Object value;

    EventTask(EventScope scope, boolean disableLogging, String eventName, Object value)
    {
        this.scope = scope;
        this.disableLogging = disableLogging;
        this.eventName = eventName;
        this.value = value;
    }

    @Override
    public final void run()
    {
        EventScope scope = this.scope;
        boolean disableLogging = this.disableLogging;
        String eventName = this.eventName;
        Object value = this.value;
        // A null or empty event name reaches no listener.
        if (!TextUtils.isEmpty(eventName))
        {
            for (EventLoggerListener listener : EventLogger.listeners)
            {
                AppEnvironment2.getAppContext();
                listener.onEvent(scope, eventName, value);
            }
        }
    }
}
