package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer for one slot: its creatives, their tracking extras and the slot's metadata
 * ("platform", "lifetime" in seconds).
 */
public final class AdResponseItem {
    @SerializedName("slot_id")
    String slotId;
    @SerializedName("materials")
    List<AdMaterialData> materials;
    @SerializedName("extras")
    List<AdMaterialExtra> extras = new ArrayList<>();
    @SerializedName("metadata")
    JsonObject metadata;
}
