/*
 * Bridges event-bus events to PushChannelManager: a config update reapplies the push channel type
 * read from OnlineConfig, and a change of the system notification bar preference starts or stops
 * the channel.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class NotificationBarObserver {
    final PushChannelManager controller;

    private NotificationBarObserver(PushChannelManager controller) {
        this.controller = controller;
    }

    NotificationBarObserver(PushChannelManager controller, byte b) {
        this(controller);
    }

    @Subscribe
    public final void onConfigUpdated(ConfigUpdatedEvent event) {
        OnlineConfig onlineConfig = OnlineConfig.getInstance();
        int type = onlineConfig.config.pushChannel;
        PushChannelManager.updateChannel(this.controller, type);
    }

    @Subscribe
    public final void onPreferenceChanged(NamedEvent event) {
        // Other preference names are ignored, and the new value is read back from SettingsManager,
        // not from the event.
        if (event.name.equals("show_system_notification_bar_message")) {
            if (SettingsManager.getInstance().getBooleanValue("show_system_notification_bar_message")) {
                this.controller.startIfEnabled();
            } else {
                this.controller.stopChannel();
            }
        }
    }
}
