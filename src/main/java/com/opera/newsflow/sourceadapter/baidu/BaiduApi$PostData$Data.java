/*
 * Top-level data object of the request. It hashes the WebView user agent with MD5 into baiduid, so
 * the value stays the same across requests while the agent string does not change. It then builds
 * the device, network and content parameters, each reading device state at construction, and
 * carries the caller's channel id unchanged.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppEnvironment2;
import unnamed.DataUtils;
import unnamed.DeviceInfoUtils;
import unnamed.JsonModel;

@JsonModel
public final class BaiduApi$PostData$Data {
    @SerializedName("channelId")
    @Expose
    final String channelId;
    @SerializedName("baiduid")
    @Expose
    final String baiduid;
    @SerializedName("device")
    @Expose
    final BaiduApi$PostData$Data$Device device;
    @SerializedName("network")
    @Expose
    final BaiduApi$PostData$Data$Network network;
    @SerializedName("contentParams")
    @Expose
    final BaiduApi$PostData$Data$ContentParams contentParams;

    BaiduApi$PostData$Data(String channelId) {
        this.baiduid = DataUtils.hashString(
                DeviceInfoUtils.getWebViewUserAgent(AppEnvironment2.getAppContext()), "MD5");
        this.device = new BaiduApi$PostData$Data$Device();
        this.network = new BaiduApi$PostData$Data$Network();
        this.channelId = channelId;
        this.contentParams = new BaiduApi$PostData$Data$ContentParams();
    }
}
