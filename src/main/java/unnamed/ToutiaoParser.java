/*
 * Converts news items from this source between JSON and flow items. fromJson parses the
 * re-serialized JSONObject and wraps the result in NewsItemWrapper, and toJson parses the item's
 * JSON string back into a JSONObject.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.newsflow.sourceadapter.toutiao.ToutiaoNewsItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToutiaoParser implements FlowItemConverter {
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

    private static DataFlowItem parseItem(JSONObject jSONObject) {
        try {
            // parse2 may return null, which maps to null here. Any exception thrown while parsing
            // or wrapping also gives null.
            ToutiaoNewsItem parse2 = ToutiaoNewsItem.parse2(jSONObject.toString());
            return parse2 != null ? NewsItemWrapper.wrap(parse2) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final DataFlowItem fromJson(Object jSONObject) {
        return parseItem((JSONObject) jSONObject);
    }

    @Override
    public final Object toJson(DataFlowItem flowItem) {
        return getJsonPayload(flowItem);
    }
}
