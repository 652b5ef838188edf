package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One creative as the ad server sends it in a response item's "materials".
 */
public final class AdMaterialData {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("source")
    String source;
    @SerializedName("link")
    String link;
    @SerializedName("image_url")
    String imageUrl;
    @SerializedName("icon_url")
    String iconUrl;
    @SerializedName("images")
    String[] images;
    @SerializedName("image_width")
    int imageWidth;
    @SerializedName("image_height")
    int imageHeight;
}
