/*
 * Request envelope: app id, millisecond timestamp, data payload and a signature.
 */
package com.opera.newsflow.sourceadapter.baidu;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.DataUtils;
import unnamed.JsonModel;
import unnamed.OnlineConfig;

@JsonModel
public final class BaiduApi$PostData {
    @SerializedName("appsid")
    @Expose
    final String appsid;

    @SerializedName("signature")
    @Expose
    final String signature;

    @SerializedName("timestamp")
    @Expose
    final long timestamp;

    @SerializedName("data")
    @Expose
    final BaiduApi$PostData$Data data;

    BaiduApi$PostData(String channelId) {
        String appsId = OnlineConfig.getInstance().config.homeNews.baiduCpuAppsid;
        // An empty or missing configured id falls back to a fixed literal.
        appsid = TextUtils.isEmpty(appsId) ? "YOUR_BAIDU_APPSID" : appsId;
        timestamp = System.currentTimeMillis();
        data = new BaiduApi$PostData$Data(channelId);
        // Must run after data is built. The signature is the MD5 of the timestamp, a fixed string
        // and the data's JSON, produced by the same Expose-only Gson that serializes the whole
        // body, so the signed text matches the data field that is sent.
        signature = DataUtils.hashString(timestamp + "YOUR_BAIDU_SECRET" + BaiduApi.getGson().toJson(data), "MD5");
    }

}
