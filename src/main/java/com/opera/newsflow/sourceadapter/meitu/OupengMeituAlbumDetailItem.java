/*
 * Holds an album's title, summary, numeric id and image list as Gson reads them, and writes them
 * back with a lazily built Gson limited to @Expose fields. applyTo walks the images in list order
 * and has each one accept this album together with the visitor. Read and exposure state is fixed:
 * both checks return true, and the mark methods do nothing.
 */
package com.opera.newsflow.sourceadapter.meitu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumDetailItem;
import unnamed.AlbumImage;
import unnamed.AlbumVisitor;
import unnamed.AppEnvironment2;
import unnamed.ItemHandler;
import android.support.annotation.Keep;
import unnamed.MeituHandlerProvider;

@Keep
public final class OupengMeituAlbumDetailItem implements AlbumDetailItem {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("s")
    public String summary;

    @Expose
    @SerializedName("id")
    public long id;

    /**
     * Starts as an empty list, so applyTo on an instance built without images visits nothing.
     */
    @Expose
    @SerializedName("images")
    public final List<AlbumImage> images = new ArrayList<>();

    @Override
    public final List<AlbumImage> getImages() {
        return images;
    }

    /**
     * Each image decides how to call the visitor. This method only supplies the album and keeps
     * the list order.
     */
    public final void applyTo(AlbumVisitor visitor) {
        for (AlbumImage image : images) {
            image.accept(this, visitor);
        }
    }

    @Override
    public final String getSummary() {
        return summary;
    }

    @Override
    public final String getId() {
        // The numeric id becomes its decimal text, so 42 gives "42". An id missing from the JSON
        // stays 0 and yields "0".
        return String.valueOf(id);
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final boolean isRead() {
        return true;
    }

    @Override
    public final void markRead() {
    }

    @Override
    public final boolean isExposed() {
        return true;
    }

    @Override
    public final void markExposed() {
    }

    @Override
    public final String toJsonString() {
        // The shared Gson is created here on first use and reused for every later serialization.
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gson.toJson(this);
    }

    private static Gson gson;

    @Override
    public final ItemHandler getHandler() {
        return MeituHandlerProvider.create(AppEnvironment2.getAppContext());
    }

    @Override
    public final boolean isRecommend() {
        return false;
    }
}
