/*
 * Gson model for an ad image's width and height, read by BaiduADItem.getImage.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonModel;

@JsonModel
public final class BaiduADItem$Size {
    @SerializedName("width")
    @Expose
    int width;

    @SerializedName("height")
    @Expose
    int height;
}
