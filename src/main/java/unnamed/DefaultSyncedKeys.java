/*
 * Three fixed setting keys, added in the constructor; PersistentSettings.clearAll wipes each of
 * them from its stores.
 */
package unnamed;

import java.util.HashSet;

final class DefaultSyncedKeys extends HashSet<String> {
    private static final long serialVersionUID = 1;

    DefaultSyncedKeys() {
        add("show_screenlock_message");
        add("show_system_notification_bar_message");
        add("first_launch");
    }
}
