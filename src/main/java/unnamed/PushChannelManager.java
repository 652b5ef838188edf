/*
 * Chooses which push channel is active and relays lifecycle requests to it. The type is read from
 * the settings when the singleton is created: 2 selects PushServiceChannel and any other value
 * selects MiPushChannel. Starting and scheduling happen only when both the user setting for system
 * notification messages and the online config allow them. When the type changes, updateChannel
 * stops the old channel, swaps in the new one and starts it.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class PushChannelManager {
    private static PushChannelManager INSTANCE = new PushChannelManager();
    /**
     * Field initialisers run before the constructor body, so channelType is already loaded when
     * the constructor calls selectChannel.
     */
    int channelType = SettingsManager.getInstance().getIntValue("message_push_channel");
    public final NotificationBarObserver observer = new NotificationBarObserver(this, (byte) 0);
    public StatusListener channel;

    private PushChannelManager() {
        // The channel of the stored type; the observer follows config and preference changes.
        channel = selectChannel();
        EventBus.register(observer);
    }

    public static PushChannelManager getInstance() {
        return INSTANCE;
    }

    // Stores a changed channel type and restarts push on the newly selected channel.
    static void updateChannel(PushChannelManager manager, int channelType) {
        if (channelType != manager.channelType) {
            SettingsManager.getInstance().setIntValue("message_push_channel", channelType);
            manager.channelType = channelType;
            manager.stopChannel();
            manager.channel = manager.selectChannel();
            manager.startIfEnabled();
        }
    }

    private static boolean isSystemNotificationEnabled() {
        if (!SettingsManager.getInstance().getBooleanValue("show_system_notification_bar_message")) {
            return false;
        }
        // Makes sure MessageManager is set up before the online config is read.
        MessageManager.ensureInitialized();
        return OnlineConfig.getInstance().config.messageConfig.cnmPushEnabled;
    }

    public final StatusListener selectChannel() {
        return 2 == this.channelType ? PushServiceChannel.getInstance() : MiPushChannel.getInstance();
    }

    public final void startIfEnabled() {
        if (isSystemNotificationEnabled()) {
            // Passes the default user agent as the argument: PushServiceChannel sends it as the
            // uid extra, while MiPushChannel ignores it.
            this.channel.onMessage(DeviceInfoUtils.getDefaultUserAgent(AppEnvironment2.getAppContext()));
        }
    }

    public final void stopChannel() {
        // Both channels answer onStart with the STOP action.
        this.channel.onStart();
    }

    public final void scheduleIfEnabled() {
        if (isSystemNotificationEnabled()) {
            this.channel.onFailure();
        }
    }
}
