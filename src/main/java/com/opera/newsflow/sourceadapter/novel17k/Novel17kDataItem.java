/*
 * Holds one book entry (id, title, cover, author, summary, category, url) plus read and exposure
 * flags. It is read from and written to JSON by a lazily built Gson that maps only @Expose fields.
 * markRead and markExposed set their flags, and because those flags are exposed, toJsonString
 * carries them into the saved text so a later fromJson restores them.
 */
package com.opera.newsflow.sourceadapter.novel17k;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppEnvironment2;
import unnamed.DataItem;
import unnamed.ItemHandler;
import android.support.annotation.Keep;
import unnamed.Novel17kHandlerProvider;

@Keep
public class Novel17kDataItem implements DataItem {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("cover")
    public String cover;

    @Expose
    @SerializedName("author")
    public String author;

    @Expose
    @SerializedName("summary")
    public String summary;

    @Expose
    @SerializedName("category")
    public String category;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * Set by markRead and saved with the item, so once an entry is marked it stays marked after a
     * reload from its JSON.
     */
    @Expose
    @SerializedName("read")
    public boolean read;

    @Expose
    @SerializedName("exposure")
    public boolean exposure;

    private static Gson gson;

    /**
     * Built on the first parse or serialization and shared by every instance afterwards.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gson;
    }

    /**
     * Parses the text into a tree first and maps the tree with the shared Gson. A null tree gives
     * null instead of an empty item.
     */
    public static Novel17kDataItem fromJson(String data) {
        JsonElement element = new JsonParser().parse(data);
        return element == null ? null : getGson().fromJson(element, Novel17kDataItem.class);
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
        // Asks the provider for a handler with the application context on every call. Nothing is
        // cached on the item.
        return Novel17kHandlerProvider.create(AppEnvironment2.getAppContext());
    }

    @Override
    public final boolean isRecommend() {
        return false;
    }
}
