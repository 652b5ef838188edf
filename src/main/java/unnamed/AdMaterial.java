package unnamed;

import com.google.gson.Gson;

/**
 * A creative with its server JSON kept, so the ad can be cached as "raw_ad".
 */
public final class AdMaterial {
    final AdMaterialData data;
    final String rawJson;

    public AdMaterial(AdMaterialData data) {
        this.data = data;
        rawJson = new Gson().toJson(data);
    }
}
