/*
 * Status part of the response, holding a numeric code and a message that Gson fills from
 * baseResponse.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonModel;

@JsonModel
public final class BaiduApi$ResponseData$BaseResponse {
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("msg")
    @Expose
    public String msg;

    BaiduApi$ResponseData$BaseResponse() {
    }
}
