/*
 * Parsed response holding the status, news items and ads. Both lists start empty, so a response
 * without items or ads keys still yields non-null, empty lists.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.JsonModel;

@JsonModel
public class BaiduApi$ResponseData {
    @SerializedName("baseResponse")
    @Expose
    public BaiduApi$ResponseData$BaseResponse baseResponse;

    @SerializedName("items")
    @Expose
    public ArrayList<BaiduNewsItem> items = new ArrayList<>();

    @SerializedName("ads")
    @Expose
    public ArrayList<BaiduADItem> ads = new ArrayList<>();

    private BaiduApi$ResponseData() {
    }
}
