/*
 * Turns one entry of the config's "pools" array into a Pool by picking a creator from the entry's
 * "type" value: "source", "weight", "priority" or "conditional".
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opera.android.ads.pool.creator.ConditionalPoolCreator;
import com.opera.android.ads.pool.creator.PriorityPoolCreator;
import com.opera.android.ads.pool.creator.WeightPoolCreator;

public final class PoolParser extends CreatorRegistry {
    public PoolParser() {
        creators.put("source", new ProviderPoolCreator());
        creators.put("weight", new WeightPoolCreator());
        creators.put("priority", new PriorityPoolCreator());
        creators.put("conditional", new ConditionalPoolCreator());
    }

    /**
     * Needs a non-empty type and name and an object "content"; a missing field, an unknown type or
     * any thrown error gives null, which makes parsePools reject the whole config. Example:
     * {"type":"weight","name":"feed","content":{}} goes to the weight creator with the name
     * "feed".
     */
    public final Pool parsePool(Gson gson, JsonObject jsonObject, PoolLookup poolLookup) {
        try {
            String type = null;
            if (jsonObject.has("type")) {
                type = jsonObject.getAsJsonPrimitive("type").getAsString();
            }

            String name = null;
            if (jsonObject.has("name")) {
                name = jsonObject.getAsJsonPrimitive("name").getAsString();
            }

            JsonObject content = null;
            if (jsonObject.has("content")) {
                content = jsonObject.getAsJsonObject("content");
            }

            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(name) && content != null) {
                PoolCreator creator = getCreator(type);
                if (creator != null) {
                    // Only the content object is passed on, not the whole entry.
                    return creator.createPool(gson, name, content, poolLookup);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
