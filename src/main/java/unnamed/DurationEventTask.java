/*
 * Runnable posted by EventLogger.logDuration that passes one event under the DURATION scope to
 * every registered listener on the logger's work thread.
 */
package unnamed;

import android.text.TextUtils;

final class DurationEventTask implements Runnable
{
    final long duration;
    final Object value;
    final String eventName;

    DurationEventTask(String name, Object value, long time)
    {
        this.eventName = name;
        this.value = value;
        this.duration = time;
    }

    @Override
    public final void run()
    {
        EventScope scope = EventScope.DURATION;
        String name = this.eventName;

        Object value = this.value;
        long duration = this.duration;
        // A null or empty name reaches no listener.
        if (!TextUtils.isEmpty(name))
        {
            for (EventLoggerListener listener : EventLogger.listeners)
            {
                AppEnvironment2.getAppContext();
                listener.onEvent(scope, name, value);
            }
        }
    }
}
