package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad server's answer: {"adslots": [{"slot_id", "materials", "extras", "metadata"}]}.
 */
final class ResponseParser {
    private ResponseParser() {
    }

    /**
     * A body without an "adslots" array gives an empty list; malformed JSON throws.
     */
    static List<AdResponseItem> parse(String body) {
        List<AdResponseItem> items = new ArrayList<>();
        JsonObject root = new JsonParser().parse(body).getAsJsonObject();
        if (!root.has("adslots") || !root.get("adslots").isJsonArray()) {
            return items;
        }
        Gson gson = new Gson();
        JsonArray slots = root.getAsJsonArray("adslots");
        for (int i = 0; i < slots.size(); i++) {
            AdResponseItem item = gson.fromJson(slots.get(i), AdResponseItem.class);
            if (item.extras == null) {
                item.extras = new ArrayList<>();
            }
            items.add(item);
        }
        return items;
    }
}
