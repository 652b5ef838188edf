package com.opera.newsflow.sourceadapter.baidu;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.opera.android.statistics.OupengStatsReporter;

import java.util.List;

import unnamed.AdAction;
import unnamed.AdChannel;
import unnamed.AdClickListener;
import unnamed.AdImage;
import unnamed.AdPlacement;
import unnamed.AdProvider;
import unnamed.AdStatsEvent;
import unnamed.AdWrapper;
import unnamed.AppEnvironment2;
import unnamed.EventDispatcher;
import unnamed.ImageLoadCallback;
import unnamed.ImageType;
import unnamed.JsonModel;
import unnamed.OpenSource;
import unnamed.OpenUrlRequest;
import unnamed.UrlFetcher;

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

    private long creationTime = System.currentTimeMillis();

    @Override
    public final String getTitle() {
        return title;
    }


    @Override
    public final void click(AdClickListener callback, String channelId, AdPlacement placement) {
        if (!TextUtils.isEmpty(clickUrl)) {
            if (callback != null) {
                callback.handleUrl(clickUrl);
            } else {
                EventDispatcher.post(new OpenUrlRequest(clickUrl, OpenSource.News, false));
            }
            OupengStatsReporter.report(new AdStatsEvent(AdAction.CLICKED_AD, AdChannel.BAIDU_CPU,
                    channelId, placement, -1));
        }
    }

    @Override
    public final void display(String channelId, AdPlacement placement) {
        if (winNoticeUrls != null && !winNoticeUrls.isEmpty()) {
            for (String url : winNoticeUrls) {
                new UrlFetcher()
                        .load(url, new ImageLoadCallback(this, url));
            }
        }
        OupengStatsReporter.report(new AdStatsEvent(AdAction.DISPLAY_AD, AdChannel.BAIDU_CPU,
                channelId, placement, -1));
    }

    @Override
    public final long getCreationTime() {
        return creationTime;
    }

    @Override
    public final AdImage getImage() {
        return new AdImage(imageSrc, size != null ? size.width : 0, size != null ? size.height : 0);
    }

    @Override
    public final AdImage[] getImages() {
        return new AdImage[] {getImage()};
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final String getLabel() {
        return AppEnvironment2.getAppContext().getString(R.string.ad_label);
    }

    @Override
    public final boolean isValid() {
        return size != null && !TextUtils.isEmpty(imageSrc) && !TextUtils.isEmpty(clickUrl);
    }

    @Override
    public final ImageType getType() {
        return ImageType.BIGIMAGE;
    }

    @Override
    public final AdProvider getSource() {
        return AdProvider.BAIDU;
    }

    @Override
    public final String toString() {
        return "BaiduAD title: " + title;
    }
}
