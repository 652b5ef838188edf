package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Tracking URLs of one creative, matched to "materials" by index.
 */
public final class AdMaterialExtra {
    @SerializedName("impression_urls")
    String[] impressionUrls;
    @SerializedName("click_urls")
    String[] clickUrls;
    @SerializedName("progress_urls")
    String[] progressUrls;
}
