/*
 * Builds "source" pools by handing the content to the creator registered for its "provider" value,
 * one of four fixed keys.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opera.android.ads.pool.creator.BaiduCPUPoolCreator;
import com.opera.android.ads.pool.creator.BxbPoolCreator;
import com.opera.android.ads.pool.creator.GdtPoolCreator;
import com.opera.android.ads.pool.creator.ToutiaoPoolCreator;

public final class ProviderPoolCreator extends CreatorRegistry implements PoolCreator {
    public ProviderPoolCreator() {
        creators.put("GDT", new GdtPoolCreator());
        creators.put("BXB", new BxbPoolCreator());
        creators.put("BAIDU_CPU", new BaiduCPUPoolCreator());
        creators.put("TOUTIAO", new ToutiaoPoolCreator());
    }

    /**
     * Provider names are exact map keys, so a lower-case name finds nothing; a missing or unknown
     * provider, or any thrown error, gives null.
     */
    @Override
    public final Pool createPool(Gson gson, String name, JsonObject jsonObject, PoolLookup poolLookup) {
        try {
            String providerName = null;

            if (jsonObject.has("provider")) {
                providerName = jsonObject.getAsJsonPrimitive("provider").getAsString();
            }

            if (!TextUtils.isEmpty(providerName)) {
                PoolCreator creator = getCreator(providerName);
                if (creator != null) {
                    // The same content object is passed on, so the provider creator reads its own
                    // fields next to "provider".
                    return creator.createPool(gson, name, jsonObject, poolLookup);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
