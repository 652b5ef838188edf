/*
 * Request parameter asking for 15 content items per call; the count is fixed in the constructor
 * and serialized as contentCount.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonModel;

@JsonModel
final class BaiduApi$PostData$Data$ContentParams {
    @SerializedName("contentCount")
    @Expose
    final int contentCount;

    BaiduApi$PostData$Data$ContentParams() {
        this.contentCount = 15;
    }
}
