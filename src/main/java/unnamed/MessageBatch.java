/*
 * Turns a JSON push message set into a MessageBatch. parse accepts only version 3 documents, and
 * fromJson copies the ping interval, image URL prefix, strategy, deleted ids and message list into
 * fields that MessageManager2 reads later.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageBatch {
    int nextPingInterval;
    String imagePrefix;
    String strategy;
    List<PushMessage2> messages;
    private List<String> deletedIds;

    /**
     * Returns null for null input, malformed JSON or any version other than 3, and a missing
     * version reads as -1, so callers must treat null as having no batch.
     */
    public static MessageBatch parse(String msgSetJsonString) {
        if (msgSetJsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(msgSetJsonString);
                if (jsonObject.optInt("version", -1) == 3) {
                    return fromJson(jsonObject);
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }

    private static MessageBatch fromJson(JSONObject json) {
        MessageBatch batch = new MessageBatch();
        // Missing fields fall back to a ping interval of 300 and an empty prefix and strategy.
        // Deleted entries that getString rejects are logged and skipped, so they do not fail the
        // whole batch.
        batch.nextPingInterval = json.optInt("next_ping", 300);
        batch.imagePrefix = json.optString("image_prefix", "");
        batch.strategy = json.optString("strategy", "");
        batch.deletedIds = new ArrayList<>();
        JSONArray deletedList = json.optJSONArray("deleted");
        if (deletedList != null) {
            for (int i = 0; i < deletedList.length(); i++) {
                try {
                    batch.deletedIds.add(deletedList.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        batch.messages = PushMessage2.parseList(json.optJSONArray("list"));
        return batch;
    }

}
