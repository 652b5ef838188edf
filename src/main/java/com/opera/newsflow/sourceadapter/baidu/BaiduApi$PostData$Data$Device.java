/*
 * Device section of the request body. Its constructor fixes deviceType and osType to the code "1",
 * reads manufacturer and model, and builds fresh ScreenSize and UDID objects, so every value
 * reflects the device at the moment the request is assembled.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.DeviceInfoUtils;
import unnamed.JsonModel;

@JsonModel
final class BaiduApi$PostData$Data$Device {
    @SerializedName("deviceType")
    @Expose
    final String deviceType;
    @SerializedName("osType")
    @Expose
    final String osType;
    @SerializedName("vendor")
    @Expose
    final String vendor;
    @SerializedName("model")
    @Expose
    final String model;
    @SerializedName("screenSize")
    @Expose
    final BaiduApi$PostData$Data$Device$ScreenSize screenSize;
    @SerializedName("udid")
    @Expose
    final BaiduApi$PostData$Data$Device$UDID udid;

    BaiduApi$PostData$Data$Device() {
        this.deviceType = "1";
        this.osType = "1";
        this.vendor = DeviceInfoUtils.getManufacturer();
        this.model = DeviceInfoUtils.getModel();
        this.screenSize = new BaiduApi$PostData$Data$Device$ScreenSize();
        this.udid = new BaiduApi$PostData$Data$Device$UDID();
    }
}
