/*
 * Receives logged events, flush requests and changes to logging on or off from EventLogger.
 */
package unnamed;

interface EventLoggerListener
{
    public void flush();

    public void onLoggingEnabledChanged(boolean isEnabled);

    public void onEvent(EventScope scope, String eventName, Object value);
}
