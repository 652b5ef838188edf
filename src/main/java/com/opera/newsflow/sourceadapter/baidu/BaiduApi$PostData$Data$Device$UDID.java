/*
 * Device identifiers for the request body, read once at construction: an MD5 of the device id and
 * the Android id, or whatever getAndroidIdOrNone yields when none is available.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppEnvironment2;
import unnamed.DeviceInfoUtils;
import unnamed.JsonModel;

@JsonModel
final class BaiduApi$PostData$Data$Device$UDID {
    @SerializedName("androidId")
    @Expose
    final String androidId;
    @SerializedName("imeiMd5")
    @Expose
    final String imeiMd5;

    BaiduApi$PostData$Data$Device$UDID() {
        this.imeiMd5 = DeviceInfoUtils.getDeviceIdMd5();
        this.androidId = DeviceInfoUtils.getAndroidIdOrNone(AppEnvironment2.getAppContext());
    }
}
