/*
 * Converts news items from this source between JSON and flow items. fromJson parses the
 * re-serialized JSONObject and wraps the result in NewsItemWrapper, which picks its layout binder.
 * toJson parses the item's JSON string back into a JSONObject.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.newsflow.sourceadapter.oupeng.OupengNewsItem;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class OupengNewsParser implements FlowItemConverter {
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

    /**
     * Only a JSON parse failure becomes null. Other exceptions from fromJson propagate to the caller.
     */
    private static DataFlowItem parseItem(JSONObject jSONObject) {
        try {
            // Wrapping runs the NewsItemWrapper constructor, so the item's style and images decide
            // its binder here.
            return NewsItemWrapper.wrap(OupengNewsItem.fromJson(jSONObject.toString()));
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final DataFlowItem fromJson(Object jSONObject) {
        // An argument that is not a JSONObject throws ClassCastException before the catch can
        // apply.
        return parseItem((JSONObject) jSONObject);
    }

    @Override
    public final Object toJson(DataFlowItem flowItem) {
        return getJsonPayload(flowItem);
    }
}
