/*
 * Converts jokes between JSON and JokeItem. fromJson re-serializes the JSONObject for
 * JokeData.fromJson, and toJson parses the item's JSON string back into a JSONObject.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JokeParser implements FlowItemConverter {
    /**
     * A null or empty string, or malformed JSON, gives null.
     */
    private static JSONObject getJsonPayload(DataFlowItem flowItem) {
        String jsonString = flowItem.getData().toJsonString();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final DataFlowItem fromJson(Object jSONObject) {
        // No catch here, unlike the sibling parsers: a parse failure or a non-JSONObject argument
        // propagates to the caller.
        return new JokeItem(JokeData.fromJson(((JSONObject) jSONObject).toString()));
    }

    @Override
    public final Object toJson(DataFlowItem dataFLowItem) {
        return getJsonPayload(dataFLowItem);
    }
}
