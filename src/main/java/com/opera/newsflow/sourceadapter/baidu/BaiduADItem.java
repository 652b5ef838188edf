/*
 * Wraps one ad from the content API response as an AdWrapper. Gson fills the exposed fields from
 * JSON, and the feed treats the ad as a single big image. onDisplay pings its win-notice URLs and
 * reports a display stat; onClick opens its URL and reports a click stat. isValid tells whether
 * the ad has what display and click need.
 */
package com.opera.newsflow.sourceadapter.baidu;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.opera.android.R;
import com.opera.android.statistics.OupengStatsReporter;

import java.util.Collections;
import java.util.List;

import unnamed.AdStatsAction;
import unnamed.AdClickListener;
import unnamed.ImageInfo;
import unnamed.AdPlacement;
import unnamed.AdProvider;
import unnamed.AdStatsEvent;
import unnamed.AdWrapper;
import unnamed.AppEnvironment2;
import unnamed.EventDispatcher;
import unnamed.HttpUtils;
import unnamed.ImageType;
import unnamed.JsonModel;
import unnamed.OpenSource;
import unnamed.OpenUrlRequest;

@JsonModel
public final class BaiduADItem implements AdWrapper {
    @SerializedName("imageSrc")
    @Expose
    protected String imageSrc;

    @SerializedName("size")
    @Expose
    protected BaiduADItem$Size size;

    @SerializedName("title")
    @Expose
    protected String title;

    @SerializedName("description")
    @Expose
    protected String description;

    @SerializedName("clickUrl")
    @Expose
    protected String clickUrl;

    @SerializedName("winNoticeUrl")
    @Expose
    protected List<String> winNoticeUrls;

    /**
     * Set when the object is constructed, not read from JSON, since it lacks an Expose annotation;
     * getTimestamp returns it.
     */
    private long creationTime = System.currentTimeMillis();

    @Override
    public final String getTitle() {
        return title;
    }


    @Override
    public final void onClick(AdClickListener callback, String channelId, AdPlacement placement) {
        if (!TextUtils.isEmpty(clickUrl)) {
            if (callback != null) {
                callback.onClicked(clickUrl);
            } else {
                EventDispatcher.post(new OpenUrlRequest(clickUrl, OpenSource.News, false));
            }
            OupengStatsReporter.report(new AdStatsEvent(AdStatsAction.CLICKED_AD, AdProvider.BAIDU_CPU,
                    channelId, placement, -1));
        }
    }

    @Override
    public final void onDisplay(String channelId, AdPlacement placement) {
        if (winNoticeUrls != null && !winNoticeUrls.isEmpty()) {
            for (String url : winNoticeUrls) {
                HttpUtils.pingUrls(AppEnvironment2.getAppContext(), Collections.singletonList(url));
            }
        }
        OupengStatsReporter.report(new AdStatsEvent(AdStatsAction.DISPLAY_AD, AdProvider.BAIDU_CPU,
                channelId, placement, -1));
    }

    @Override
    public final long getTimestamp() {
        return creationTime;
    }

    @Override
    public final ImageInfo getImage() {
        return new ImageInfo(imageSrc, size != null ? size.width : 0, size != null ? size.height : 0);
    }

    @Override
    public final ImageInfo[] getAllImages() {
        return new ImageInfo[] {getImage()};
    }

    @Override
    public final String getSummary() {
        return description;
    }

    public final String getLabel() {
        return AppEnvironment2.getAppContext().getString(R.string.ad_label);
    }

    /**
     * Requires size, imageSrc and clickUrl; title and description are not checked.
     */
    public final boolean isValid() {
        return size != null && !TextUtils.isEmpty(imageSrc) && !TextUtils.isEmpty(clickUrl);
    }

    @Override
    public final ImageType getImageType() {
        return ImageType.BIGIMAGE;
    }

    @Override
    public final AdProvider getAdSource() {
        return AdProvider.BAIDU;
    }

    @Override
    public final String toString() {
        return "BaiduAD title: " + title;
    }
}
