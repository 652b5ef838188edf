/*
 * Represents an album card in a content flow. It serves as the flow entry (type, view factory,
 * source), as its own data item, and as an album visitor. Instances are parsed from JSON text by a
 * lazily built Gson that covers only @Expose fields. toJsonString writes the same fields back,
 * including like, read and exposure. Visibility and exposure both read the exposure flag, and
 * markRead and markExposed leave state untouched. likeItem raises the local fontCount and sends a
 * like request only while the album is not yet liked.
 */
package com.opera.newsflow.sourceadapter.meitu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AlbumVisitor;
import unnamed.AppEnvironment2;
import unnamed.DataFlowItem;
import unnamed.DataItem;
import unnamed.FlowItemType;
import unnamed.FlowViewFactory;
import unnamed.ItemHandler;
import android.support.annotation.Keep;
import unnamed.LikeCallback;
import unnamed.MeituAlbumApi;
import unnamed.MeituAlbumViewFactory;
import unnamed.MeituHandlerProvider;
import unnamed.NewsProviderType;

@Keep
public class OupengMeituAlbumItem implements DataFlowItem, DataItem, AlbumVisitor {

    /**
     * The text is parsed into a tree first. A null tree gives null; otherwise the shared Gson maps
     * the tree onto the exposed fields.
     */
    public static OupengMeituAlbumItem fromJson(String data) {
        JsonElement element = new JsonParser().parse(data);
        return element == null ? null : getGson().fromJson(element, OupengMeituAlbumItem.class);
    }

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("width")
    public int width;

    @Expose
    @SerializedName("height")
    public int height;

    /**
     * likeItem increments this value locally before the like request goes out, so getFontCount
     * reflects the like at once.
     */
    @Expose
    @SerializedName("fontCount")
    public long fontCount;

    @Expose
    @SerializedName("pictureCount")
    public long pictureCount;

    @Expose
    @SerializedName("sort")
    public long sort;

    @Expose
    @SerializedName("read")
    public boolean read;

    @Expose
    @SerializedName("exposure")
    public boolean exposure;

    @Expose
    @SerializedName("like")
    public boolean like;

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gson;
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.MEITU_ALBUM;
    }

    /**
     * Visibility mirrors the exposure flag from the JSON. markExposed never changes it.
     */
    @Override
    public final boolean isVisible() {
        return exposure;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new MeituAlbumViewFactory(this);
    }

    @Override
    public final NewsProviderType getSource() {
        return NewsProviderType.OP_GIRL;
    }

    /**
     * Returns this item, so the flow entry and its data are the same object.
     */
    @Override
    public final DataItem getData() {
        return this;
    }

    @Override
    public final String getId() {
        return String.valueOf(id);
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final boolean isRead() {
        return read;
    }

    /**
     * Does nothing, so read keeps the value it had in the JSON.
     */
    @Override
    public final void markRead() {
    }

    @Override
    public final boolean isExposed() {
        return exposure;
    }

    /**
     * Does nothing, so exposure, and with it isVisible, keeps its parsed value.
     */
    @Override
    public final void markExposed() {
    }

    @Override
    public final String toJsonString() {
        return getGson().toJson(this);
    }

    @Override
    public final ItemHandler getHandler() {
        return MeituHandlerProvider.create(AppEnvironment2.getAppContext());
    }

    @Override
    public final boolean isRecommend() {
        return false;
    }

    @Override
    public final long getNumericId() {
        return id;
    }

    @Override
    public final long getFontCount() {
        return fontCount;
    }

    @Override
    public final long getPictureCount() {
        return pictureCount;
    }

    @Override
    public final boolean isLiked() {
        return like;
    }

    /**
     * Only an album not yet liked increments fontCount and calls likeAlbum with the decimal id and
     * a LikeCallback for this item. like is set to true either way, so a second call sends
     * nothing. For example, fontCount 10 with like false becomes 11 with one request, and calling
     * again leaves it at 11.
     */
    @Override
    public final void likeItem() {
        if (!like) {
            ++fontCount;
            ((MeituAlbumApi) MeituHandlerProvider.create(AppEnvironment2.getAppContext()))
                    .likeAlbum(String.valueOf(id), new LikeCallback(this));
        }
        like = true;
    }
}
