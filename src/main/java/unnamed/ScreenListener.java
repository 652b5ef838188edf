/*
 * Callback that ScreenStateMonitor calls with each screen event.
 */
package unnamed;

public interface ScreenListener {
    void onScreenEvent(ScreenEvent screenEvent);
}
