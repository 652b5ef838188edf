/*
 * Models a news entry read from JSON with Gson. A top-level record holds the comment count, the
 * read and exposure flags and a cached timestamp, and it wraps a nested Data object with the
 * title, id, detail URL, update time, top flag and images. Both fromJson overloads and
 * toJsonString share one lazily built Gson that maps only @Expose fields and registers
 * DataSerializer and DataDeserializer for Data. Building that Gson also builds a separate image
 * Gson, so getImageGson returns null until getDataGson has run once. Most NewsItem getters read
 * straight through to data, so they need a non-null Data after parsing.
 */
package com.opera.newsflow.sourceadapter.baidu;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.NewsItem$Image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppEnvironment2;
import unnamed.BaiduHandlerProvider;
import unnamed.BaiduNewsAction;
import unnamed.ComparableItem;
import unnamed.DataDeserializer;
import unnamed.DataSerializer;
import unnamed.ImageDeserializer;
import unnamed.ImageSerializer;
import unnamed.ItemHandler;
import android.support.annotation.Keep;
import unnamed.ItemStyle;

@Keep
public class BaiduNewsItem implements NewsItem {

    /**
     * Takes a JSON tree that has already been parsed. Like the String overload, it goes through
     * getDataGson, which also sets imageGson as a side effect.
     */
    public static BaiduNewsItem fromJson(JsonElement data) {
        return getDataGson().fromJson(data, BaiduNewsItem.class);
    }

    public static BaiduNewsItem fromJson(String data) {
        return getDataGson().fromJson(data, BaiduNewsItem.class);
    }

    /**
     * The JSON key is plural ("commentCounts") while the field name is singular, so the annotation
     * must stay if the field is renamed. getType returns this value.
     */
    @Expose
    @SerializedName("commentCounts")
    protected int commentCount;

    @Expose
    @SerializedName("data")
    protected BaiduNewsItem.Data data;

    @Keep
    public static class Data {
        @Expose
        @SerializedName("updateTime")
        protected String updateTime;

        @Expose
        @SerializedName("title")
        protected String title;

        /**
         * Any positive value makes isAd return true. Zero, or a key missing from the JSON, leaves
         * it false.
         */
        @Expose
        @SerializedName("isTop")
        protected int isTop;

        @Expose
        @SerializedName("images")
        protected List<NewsItem$Image> images;

        @Expose
        @SerializedName("id")
        protected String id;

        @Expose
        @SerializedName("detailUrl")
        protected String detailUrl;

        protected Data() {
        }
    }

    @Expose
    @SerializedName("exposure")
    protected boolean exposure;

    @Expose
    @SerializedName("read")
    protected boolean read;

    /**
     * -1 means no timestamp has been derived yet. On its first call getTimestamp replaces it with
     * epoch milliseconds parsed from updateTime. Because the field is exposed, toJsonString writes
     * the cached value out, and a later parse skips the date parse.
     */
    @Expose
    @SerializedName("timestamp")
    protected long timestamp = -1;

    public static NewsItem$Image imageFromUrl(String url) {
        return parseImage(url);
    }

    private static NewsItem$Image parseImage(String url) {
        try {
            String path = Uri.parse(url).getPath();
            // With no '@', lastIndexOf gives -1, so the substring starts at 0 and the whole path
            // is scanned.
            path = path.substring(path.lastIndexOf('@') + 1);
            String[] separated = path.split("[\\|,]");
            int width = 0;
            int height = 0;
            for (String s : separated) {
                if (s.startsWith("w_")) {
                    width = Integer.parseInt(s.substring(s.indexOf("_") + 1));
                } else if (s.startsWith("h_")) {
                    height = Integer.parseInt(s.substring(s.indexOf("_") + 1));
                }
            }
            if (width > 0 && height > 0) {
                return new NewsItem$Image(url, width, height);
            }
        } catch (Exception e) {
            // fall back to an image without size
        }
        return new NewsItem$Image(url);
    }

    /**
     * Assigned only inside getDataGson, so it stays null until fromJson or toJsonString has run.
     */
    private static Gson imageGson;

    public static Gson getImageGson() {
        return imageGson;
    }

    private static Gson dataGson;

    private static Gson getDataGson() {
        if (dataGson == null) {
            imageGson = new GsonBuilder()
                    .registerTypeAdapter(NewsItem$Image.class, new ImageSerializer())
                    .registerTypeAdapter(NewsItem$Image.class, new ImageDeserializer())
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            dataGson = new GsonBuilder()
                    .registerTypeAdapter(BaiduNewsItem.Data.class, new DataSerializer())
                    .registerTypeAdapter(BaiduNewsItem.Data.class, new DataDeserializer())
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return dataGson;
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final String getSource() {
        return data.detailUrl;
    }

    @Override
    public final long getTimestamp() {
        // The parse runs only while the cache holds a negative value. On a ParseException the
        // stack trace is printed and -1 is returned, so the next call tries to parse again. The
        // pattern expects text such as "yyyy-MM-dd HH:mm:ss" and is read in the default time zone.
        if (timestamp < 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = sdf.parse(data.updateTime);
                timestamp = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    @Override
    public final String getUrl() {
        return null;
    }

    @Override
    public final int getType() {
        // The comment count is what this item reports as its type value.
        return commentCount;
    }

    @Override
    public final String getId() {
        return data.id;
    }

    @Override
    public final String getTitle() {
        return data.title;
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

    /**
     * Serializes through the same Gson as fromJson, so the read and exposure flags and the cached
     * timestamp survive the round trip. Data is written through DataSerializer.
     */
    @Override
    public final String toJsonString() {
        return getDataGson().toJson(this);
    }

    @Override
    public final ItemHandler getHandler() {
        // Asks the provider for a handler with the application context on every call. Nothing is
        // cached here.
        return BaiduHandlerProvider.create(AppEnvironment2.getAppContext());
    }

    @Override
    public final boolean isRecommend() {
        return false;
    }

    @Override
    public final String getImageUrl() {
        return null;
    }

    @Override
    public final boolean isAd() {
        return data.isTop > 0;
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
        // Returns Data's list itself rather than a copy, so changes made by callers affect this
        // item.
        return data.images;
    }

    @Override
    public final ComparableItem getAction() {
        // Wraps this item in a new action object on every call.
        return new BaiduNewsAction(this);
    }

    @Override
    public final ItemStyle getStyle() {
        return ItemStyle.DEFAULT;
    }
}
