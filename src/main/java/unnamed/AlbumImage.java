package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of an album detail, as the album JSON gives it: its url, size and caption.
 */
public final class AlbumImage {
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("w")
    public int width;
    @Expose
    @SerializedName("h")
    public int height;
    @Expose
    @SerializedName("desc")
    public String description;
    /**
     * The numeric id of the feed album this picture is shown for; set by {@link #accept}.
     */
    public long albumId;

    /**
     * Links this picture to the feed album it is shown for. album is the detail it belongs to.
     */
    public void accept(AlbumDetailItem album, AlbumVisitor visitor) {
        albumId = visitor.getNumericId();
    }
}
