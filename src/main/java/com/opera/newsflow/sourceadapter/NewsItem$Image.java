/*
 * Holds one news image address and its pixel size, serialized by Gson under the keys url, width
 * and height.
 */
package com.opera.newsflow.sourceadapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonModel;

@JsonModel
public class NewsItem$Image {
    @SerializedName("url")
    @Expose
    public final String url;
    @SerializedName("width")
    @Expose
    public final int width;
    @SerializedName("height")
    @Expose
    public final int height;

    /**
     * Width and height default to 0 when only the address is given.
     */
    public NewsItem$Image(String url) {
        this(url, 0, 0);
    }

    public NewsItem$Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
