/*
 * Runs on the main handler when a scheduled sync is due. With auto_sync on, it first schedules the
 * next poll pollInterval later, so polling repeats; it then attempts a sync, which doSync may
 * still skip.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class SyncRunnable implements Runnable
{
    final LinkClient controller;
    
    private SyncRunnable(final LinkClient controller) {
        this.controller = controller;
    }
    
    SyncRunnable(final LinkClient controller, final byte ignored) {
        this(controller);
    }
    
    @Override
    public final void run() {
        if (SettingsManager.getInstance().getBooleanValue("auto_sync")) {
            this.controller.scheduleSyncIn(this.controller.pollInterval);
        }
        this.controller.doSync();
    }
}
