/*
 * Captures the device screen width and height once, at construction, through DeviceInfoUtils and
 * the app context, and stores them as decimal strings for the request body.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppEnvironment2;
import unnamed.DeviceInfoUtils;
import unnamed.JsonModel;

@JsonModel
final class BaiduApi$PostData$Data$Device$ScreenSize {
    @SerializedName("width")
    @Expose
    final String width;
    @SerializedName("height")
    @Expose
    final String height;

    BaiduApi$PostData$Data$Device$ScreenSize() {
        this.width = String.valueOf(DeviceInfoUtils.getScreenWidth(AppEnvironment2.getAppContext()));
        this.height = String.valueOf(DeviceInfoUtils.getScreenHeight(AppEnvironment2.getAppContext()));
    }
}
