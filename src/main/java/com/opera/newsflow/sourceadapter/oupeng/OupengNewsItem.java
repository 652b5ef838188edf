/*
 * Models a news entry from JSON whose fields map onto NewsItem in a fixed way: getSource returns
 * url, getUrl returns label, getImageUrl returns source, and getType returns the comment count.
 * One lazily built Gson limited to @Expose fields both parses text in fromJson and writes it in
 * toJsonString, so the read, exposure and recommend flags persist across the round trip. Content
 * type 9 selects the big-image style, and every other value uses the default.
 */
package com.opera.newsflow.sourceadapter.oupeng;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.NewsItem$Image;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment2;
import unnamed.ComparableItem;
import unnamed.ItemHandler;
import android.support.annotation.Keep;
import unnamed.ItemStyle;
import unnamed.OupengHandlerProvider;
import unnamed.OupengNewsAction;

@Keep
public class OupengNewsItem implements NewsItem {

    public static OupengNewsItem fromJson(String data) {
        JsonElement element = new JsonParser().parse(data);
        return element == null ? null : getGson().fromJson(element, OupengNewsItem.class);
    }

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("ctype")
    public int contentType;

    @Expose
    @SerializedName("seq")
    public long sequence;

    @Expose
    @SerializedName("ts")
    public long timestamp;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("comment_count")
    public int commentCount;

    @Expose
    @SerializedName("rcmd_index")
    public double recommendIndex;

    @Expose
    @SerializedName("read")
    public boolean read;

    @Expose
    @SerializedName("exposure")
    public boolean exposure;

    /**
     * Starts as an empty list, so an instance made by either constructor returns an empty list
     * rather than null from getImages.
     */
    @Expose
    @SerializedName("images")
    public final List<NewsItem$Image> images = new ArrayList<>();

    /**
     * The constructor sets this first. Gson then overwrites it when the JSON has a "recommend"
     * key.
     */
    @Expose
    @SerializedName("recommend")
    public boolean recommend;

    /**
     * Gson creates parsed items through this no-argument constructor, so they start as not
     * recommended unless the JSON says otherwise.
     */
    public OupengNewsItem() {
        this(false);
    }

    public OupengNewsItem(boolean isRecommend) {
        this.recommend = isRecommend;
    }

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
    public final String getDescription() {
        return "";
    }

    @Override
    public final String getSource() {
        return url;
    }

    @Override
    public final long getTimestamp() {
        // Returned exactly as read from "ts", with no conversion. It is 0 when the key is absent.
        return timestamp;
    }

    @Override
    public final String getUrl() {
        return label;
    }

    @Override
    public final int getType() {
        return commentCount;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final boolean isRead() {
        return read;
    }

    @Override
    public final void markRead() {
        read = true;
    }

    @Override
    public final boolean isExposed() {
        return exposure;
    }

    @Override
    public final void markExposed() {
        exposure = true;
    }

    @Override
    public final String toJsonString() {
        return getGson().toJson(this);
    }

    @Override
    public final ItemHandler getHandler() {
        return OupengHandlerProvider.create(AppEnvironment2.getAppContext());
    }

    @Override
    public final boolean isRecommend() {
        return recommend;
    }

    @Override
    public final String getImageUrl() {
        return source;
    }

    @Override
    public final boolean isAd() {
        return false;
    }

    @Override
    public final boolean isVideo() {
        return false;
    }

    @Override
    public final long getDuration() {
        return -1;
    }

    @Override
    public final List<NewsItem$Image> getImages() {
        return images;
    }

    @Override
    public final ComparableItem getAction() {
        return new OupengNewsAction(this);
    }

    @Override
    public final ItemStyle getStyle() {
        // For example, ctype 9 gives BIG_IMAGE, while ctype 0 (also the value when the key is
        // absent) gives DEFAULT.
        switch (contentType) {
            case 9:
                return ItemStyle.BIG_IMAGE;
            default:
                return ItemStyle.DEFAULT;
        }
    }
}
