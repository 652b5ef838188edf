/*
 * Holds per-URL numbers from the update service, together with the last server time and the time
 * the next poll is due. The data is saved in the general storage area. Construction loads the
 * stored copy and asks ThreadUtils to run updateTask ten seconds later. UpdateTask then polls, and
 * UpdateResponseHandler replaces the data through update and writes it back with save.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Fetches data from network and stores it. No other business logic.
 */
final class SpeedDialNotifier {
    /**
     * Replaced in full by update rather than merged, so URLs missing from a response drop out.
     */
    Map<String, Integer> numbersByUrl = new HashMap<String, Integer>();
    /**
     * Both times are in seconds. UpdateTask compares nextUpdateTime with currentTimeMillis divided
     * by 1000, and 0 makes the first run poll at once.
     */
    long lastUpdateTime = 0;
    long nextUpdateTime = 0;

    Runnable updateTask = new UpdateTask(this);

    SpeedDialNotifier() {
        load();
        ThreadUtils.postDelayed(updateTask, TimeUnit.SECONDS.toMillis(10));
    }

    private void load() {
        DataInputStream source = FavoriteStorage.openInput(StorageArea.GENERAL.typeId(), "oupeng_speeddials_notifications");
        if (source != null) {
            try {
                int version = source.readInt();
                if (version == 1) {
                    // Times are stored as ints and widened to long by update. The third field of
                    // each entry is read and discarded, matching the empty string save writes.
                    int lastUpdateTime = source.readInt();
                    int nextUpdateSeconds = source.readInt();
                    int count = source.readInt();
                    Map<String, Integer> numbersByUrl = new HashMap<String, Integer>();
                    for (int i = 0; i < count; ++i) {
                        String url = source.readUTF();
                        int number = source.readInt();
                        source.readUTF();
                        numbersByUrl.put(url, number);
                    }
                    update(numbersByUrl, lastUpdateTime, nextUpdateSeconds);
                }
                else {
                    // Any version other than 1 deletes the file and leaves the defaults in place.
                    FavoriteStorage.delete(AppEnvironment2.getAppContext(), StorageArea.GENERAL.typeId(), "oupeng_speeddials_notifications");
                }
            } catch (IOException e) {
                // Ignore read failures
            } finally {
                IoUtils2.closeQuietly(new Closeable[]{source});
            }
        }
    }

    void save() {
        DataOutputStream output = FavoriteStorage.openOutput(StorageArea.GENERAL.typeId(), "oupeng_speeddials_notifications");
        if (output != null) {
            try {
                // Version.
                output.writeInt(1);
                // Times are stored as int.
                output.writeInt((int) lastUpdateTime);
                // Written as int to keep the layout that load reads back.
                output.writeInt((int) nextUpdateTime);
                Set<String> keys = numbersByUrl.keySet();
                // Every id of each notification
                output.writeInt(keys.size());
                for (String key : keys) {
                    // Save url
                    output.writeUTF(key);
                    // Save number
                    output.writeInt(numbersByUrl.get(key));
                    // Unused string field.
                    output.writeUTF("");
                }
            } catch (IOException e) {
                // Ignore
            } finally {
                IoUtils2.closeQuietly(new Closeable[]{output});
            }
        }
    }

    void update(Map<String, Integer> numbersByUrl, long lastUpdateTime, long nextUpdateTime) {
        // Copies the entries instead of keeping the caller's map, so later changes to the argument
        // do not show up here.
        this.numbersByUrl.clear();
        this.numbersByUrl.putAll(numbersByUrl);
        this.lastUpdateTime = lastUpdateTime;
        this.nextUpdateTime = nextUpdateTime;
    }
}
