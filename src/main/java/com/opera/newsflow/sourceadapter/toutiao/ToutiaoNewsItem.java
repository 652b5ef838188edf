/*
 * Holds one news entry that is read from JSON and written back to JSON by a shared Gson which
 * handles only fields marked @Expose, so each exposed field below round-trips through parse2 and
 * toJsonString. Many NewsItem accessors return a single field as is, while getId formats groupId
 * and getImages chooses one of the three image lists. markRead and markExposed set flags that are
 * themselves exposed, so a saved item keeps its read and exposure state. A static currentUrl, set
 * and read through its two static methods, is shared by the whole class and is never serialized.
 */
package com.opera.newsflow.sourceadapter.toutiao;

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

import unnamed.UsedByReflection;
import unnamed.AppEnvironment2;
import unnamed.ItemHandler;
import unnamed.ComparableItem;
import unnamed.ItemStyle;
import unnamed.ToutiaoComparator;
import unnamed.ToutiaoAdManager;

@UsedByReflection
public class ToutiaoNewsItem implements NewsItem {

    /**
     * Created on first use by gson() and then shared by parse2 and toJsonString for every item.
     */
    private static Gson gson;
    /**
     * Each JSON key is mapped through SerializedName, and only fields carrying Expose are read or
     * written, because the Gson excludes all other fields.
     */
    @Expose @SerializedName("group_id") public long groupId;
    @Expose @SerializedName("title") public String title;
    @Expose @SerializedName("source") public String source;
    @Expose @SerializedName("abstract") public String summary;
    @Expose @SerializedName("article_url") public String url;
    @Expose @SerializedName("tip") public int tip;
    @Expose @SerializedName("label") public String label;
    @Expose @SerializedName("comment_count") public int commentCount;
    @Expose @SerializedName("behot_time") public long behotTime;
    @Expose @SerializedName("is_stick") public boolean stick;
    @Expose @SerializedName("has_video") public boolean hasVideo;
    @Expose @SerializedName("video_duration") public long videoDuration;
    @Expose @SerializedName("exposure") protected boolean exposed;
    @Expose @SerializedName("ad_id") public long adId;
    @Expose @SerializedName("log_extra") public String logExtra;
    /**
     * Exposed even though it is private, so a read item serialized by toJsonString comes back read
     * from parse2.
     */
    @Expose @SerializedName("read") private boolean read;
    /**
     * When the key is absent from the JSON the initializer's empty list stays, so getImages can
     * call size() on it.
     */
    @Expose @SerializedName("image_list") public final List<NewsItem$Image> imageList = new ArrayList<>();
    @Expose @SerializedName("middle_image") public final List<NewsItem$Image> middleImageList = new ArrayList<>();
    @Expose @SerializedName("large_image_list") public final List<NewsItem$Image> largeImageList = new ArrayList<>();

    /**
     * Static and without Expose, so it is shared by all items and never appears in the JSON.
     */
    private static String currentUrl;


    /**
     * Returns null only when the parser yields null; malformed input surfaces as the exception
     * thrown by the Gson parser.
     */
    public static ToutiaoNewsItem parse2(String json) {
        JsonElement element = new JsonParser().parse(json);
        return element == null ? null : gson().fromJson(element, ToutiaoNewsItem.class);
    }

    /**
     * Returns its argument so the caller can store and use the value in one expression.
     */
    public static String setCurrentUrl(String currentUrl) {
        ToutiaoNewsItem.currentUrl = currentUrl;
        return currentUrl;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * The first call builds the Expose-only Gson, and later calls reuse it.
     */
    private static Gson gson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    @Override
    public final String getDescription() {
        return summary;
    }

    @Override
    public final String getSource() {
        return url;
    }

    @Override
    public final long getTimestamp() {
        return behotTime;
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
        // Formats the numeric id as a decimal string, for example 123 becomes "123".
        return Long.toString(groupId);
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
        return exposed;
    }

    @Override
    public final void markExposed() {
        exposed = true;
    }

    @Override
    public final String toJsonString() {
        return gson().toJson(this);
    }

    @Override
    public final ItemHandler getHandler() {
        // Looked up on each call from ToutiaoAdManager with the application context rather than
        // stored on the item.
        return ToutiaoAdManager.getInstance(AppEnvironment2.getAppContext());
    }

    @Override
    public final boolean isRecommend() {
        return false;
    }

    @Override
    public final String getImageUrl() {
        return source;
    }

    @Override
    public final boolean isAd() {
        return stick;
    }

    @Override
    public final boolean isVideo() {
        return hasVideo;
    }

    @Override
    public final long getDuration() {
        return videoDuration;
    }

    @Override
    public final List<NewsItem$Image> getImages() {
        // Callers must handle null, which is returned when all three lists are empty; ties go to
        // the later list, so sizes 2, 2, 2 pick largeImageList and sizes 3, 1, 3 also pick
        // largeImageList, while 3, 1, 0 picks imageList.
        int sizeTypeSmall = imageList.size();
        int sizeTypeMedium = middleImageList.size();
        int sizeTypeLarge = largeImageList.size();
        // Videos prefer the large images; otherwise pick the largest non-empty list
        return hasVideo && sizeTypeLarge > 0 ? largeImageList
                : sizeTypeSmall <= 0 && sizeTypeMedium <= 0 && sizeTypeLarge <= 0 ? null
                : sizeTypeSmall > sizeTypeMedium ? (sizeTypeSmall > sizeTypeLarge ? imageList : largeImageList)
                : (sizeTypeMedium > sizeTypeLarge ? middleImageList : largeImageList);
    }

    @Override
    public final ComparableItem getAction() {
        // A new ToutiaoComparator wrapping this item is built on every call.
        return new ToutiaoComparator(this);
    }

    @Override
    public final ItemStyle getStyle() {
        return ItemStyle.DEFAULT;
    }

    /**
     * Not part of NewsItem, so callers need the concrete type to read the ad log data.
     */
    public final String getLogExtra() {
        return logExtra;
    }

}
