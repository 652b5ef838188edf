/*
 * Posts a ConfigUpdatedEvent on the event bus when run. OnlineConfig schedules it after a
 * validated configuration has been installed.
 */
package unnamed;

final class ConfigChangedNotifier implements Runnable {

    final OnlineConfig owner;

    ConfigChangedNotifier(OnlineConfig onlineConfig) {
        owner = onlineConfig;
    }

    @Override
    public final void run() {
        ConfigUpdatedEvent configupdatedevent = new ConfigUpdatedEvent();
        EventBus.post(configupdatedevent);
    }

}
