/*
 * A lazily created singleton that remembers which notification ids have been shown and stores them
 * in the general storage area. The stored set is reloaded when the instance is built. Building it
 * also creates a SpeedDialNotifier, whose constructor loads its own data and schedules its first
 * update. Each markNotified call rewrites the whole file.
 */
package unnamed;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of notified ids and owns the speed dial notifier.
 */
public final class NewNotificationTracker {

    private static NewNotificationTracker instance;

    private NewNotificationTracker() {
        load();
    }

    /**
     * Synchronized so that concurrent first calls build a single tracker, whose constructor reads
     * storage.
     */
    public synchronized static NewNotificationTracker getInstance() {
        if (instance == null) {
            NewNotificationTracker tracker = new NewNotificationTracker();
            instance = tracker;
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so this set and speedDials both exist
     * before load fills the set.
     */
    Set<Integer> notifiedIds = new HashSet<Integer>();
    SpeedDialNotifier speedDials = new SpeedDialNotifier();

    private void load() {
        DataInputStream source = FavoriteStorage.openInput(StorageArea.GENERAL.typeId(), "oupeng_new_notifications");
        if (source != null) {
            // An IOException partway through keeps the ids read so far and leaves the file in
            // place.
            try {
                // save writes 1 in this slot, so files it wrote take this branch. Zero or a
                // negative value deletes the file instead.
                boolean hasNotifications = source.readInt() > 0;
                if (hasNotifications) {
                    // Read all notifications
                    int count = source.readInt();
                    for(int i = 0; i < count; ++i) {
                        int id = source.readInt();
                        notifiedIds.add(id);
                    }
                }
                else {
                    // Unknown content: delete the stored file
                    FavoriteStorage.delete(AppEnvironment2.getAppContext(), StorageArea.GENERAL.typeId(), "oupeng_new_notifications");
                }
            } catch (IOException e) {
                // Ignore read failures
            } finally {
                IoUtils2.closeQuietly(new Closeable[]{source});
            }
        }
    }

    /**
     * Writes at once, so the file is rewritten even when the id was already present.
     */
    public void markNotified(int id) {
        notifiedIds.add(id);
        save();
    }

    void save() {
        DataOutputStream output = FavoriteStorage.openOutput(StorageArea.GENERAL.typeId(), "oupeng_new_notifications");
        // When openOutput gives null, the call writes nothing and reports nothing.
        if (output != null) {
            try {
                // Version.
                output.writeInt(1);
                // Save how many notifications have been notified
                output.writeInt(notifiedIds.size());
                // Every id of each notification once notified
                for (int id : notifiedIds) {
                    output.writeInt(id);
                }
            } catch (IOException e) {
                // Ignore
            } finally {
                IoUtils2.closeQuietly(new Closeable[]{output});
            }
        }
    }

}
