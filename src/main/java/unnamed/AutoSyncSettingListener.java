/*
 * Turns the auto_sync setting on and off at run time: enabling it schedules a sync after the
 * default delay, while disabling it drops any queued sync runnable and parks both timestamps at
 * Long.MAX_VALUE.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class AutoSyncSettingListener
{
    final LinkClient controller;
    
    private AutoSyncSettingListener(final LinkClient controller) {
        this.controller = controller;
    }
    
    AutoSyncSettingListener(final LinkClient controller, final byte ignored) {
        this(controller);
    }
    
    @Subscribe
    public final void onSettingChanged(final NamedEvent namedEvent) {
        if (namedEvent.name.equals("auto_sync")) {
            if (SettingsManager.getInstance().getBooleanValue("auto_sync")) {
                this.controller.scheduleSyncIn(LinkClient.defaultDelay);
            }
            else {
                this.controller.handler.removeCallbacks(this.controller.syncRunnable);
                // Long.MAX_VALUE means nothing is due, so onResume will not start an overdue poll.
                this.controller.scheduledTime = Long.MAX_VALUE;
                this.controller.nextPollTime = Long.MAX_VALUE;
            }
        }
    }
}
