/*
 * Wraps one ToutiaoNewsItem as an ad for the feed UI. onDisplay and onClick each post an app
 * event, upload an ad record through ToutiaoAdManager.reportAdEvents and report a stats event. The
 * display time kept between these calls is used to send the delay until the click. The image
 * accessors copy the item's image list into ImageInfo values.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.statistics.OupengStatsReporter;
import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.NewsItem$Image;
import com.opera.newsflow.sourceadapter.toutiao.ToutiaoNewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条广告的wrapper
 */
public final class ToutiaoAd implements AdWrapper {
    private ToutiaoNewsItem newsItem;
    // Time of the first display, used to report the delay until a click.
    private long displayTime;

    public ToutiaoAd(ToutiaoNewsItem item) {
        newsItem = item;
    }

    @Override
    public String getTitle() {
        return newsItem.getTitle();
    }

    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void onClick(AdClickListener listener, String channel, AdPlacement placement) {
        // When the item's source is empty nothing happens, not even reporting. The source string
        // is what the listener receives, or what is opened as a URL.
        if (!TextUtils.isEmpty(newsItem.getSource())) {
            if (listener != null) {
                listener.onClicked(newsItem.getSource());
            } else {
                EventDispatcher.post(new OpenUrlRequest(newsItem.getSource(), OpenSource.News, false));
            }
            EventDispatcher.post(new AdClickedEvent());

            ToutiaoAdManager manager = ToutiaoAdManager.getInstance(AppEnvironment2.getAppContext());
            // displayTime is set only by the first onDisplay, so the duration counts from the
            // first display; for example, shown at 5000 ms and clicked at 8000 ms gives 3000.
            AdEventRecord record = ToutiaoAdManager.createTimedAdEvent(newsItem.adId, newsItem.getLogExtra(), System.currentTimeMillis() - displayTime);
            manager.reportAdEvents(channel, record, new ClickUploadCallback(this));

            OupengStatsReporter.reportEvent(new AdStatsEvent(AdStatsAction.CLICKED_AD, AdProvider.TOUTIAO, channel, placement, -1));
        }
    }

    @Override
    public void onDisplay(String channel, AdPlacement placement) {
        // Only the first display stamps the time, yet every call below still posts and uploads an
        // exposure.
        if (displayTime <= 0) {
            displayTime = System.currentTimeMillis();
        }

        EventDispatcher.post(new AdDisplayedEvent());

        ToutiaoAdManager manager = ToutiaoAdManager.getInstance(AppEnvironment2.getAppContext());
        AdEventRecord record = ToutiaoAdManager.createAdEvent(newsItem.adId, newsItem.getLogExtra());
        manager.reportAdEvents(channel, record, new ExposureUploadCallback(this));

        OupengStatsReporter.reportEvent(new AdStatsEvent(AdStatsAction.DISPLAY_AD, AdProvider.TOUTIAO, channel, placement, -1));
    }

    @Override
    public long getTimestamp() {
        return newsItem.getTimestamp();
    }

    @Override
    public AdProvider getAdSource() {
        return AdProvider.TOUTIAO;
    }

    @Override
    public ImageType getImageType() {
        return ImageType.AS_NEWS;
    }

    @Override
    public ImageInfo getImage() {
        // Returns the first image as an ImageInfo, or null when the item has no images.
        ImageInfo image = null;
        if (newsItem.getImages() != null && !newsItem.getImages().isEmpty()) {
            NewsItem$Image firstImage = newsItem.getImages().get(0);
            image = new ImageInfo(firstImage.url, firstImage.width, firstImage.height);
        }
        return image;
    }

    @Override
    public ImageInfo[] getAllImages() {
        // Always returns an array, which is empty when the item has no images and is never null.
        List<ImageInfo> images = new ArrayList<>();
        List<NewsItem$Image> firstImageList = newsItem.getImages();
        if (firstImageList != null && !firstImageList.isEmpty()) {
            for (NewsItem$Image image : firstImageList) {
                images.add(new ImageInfo(image.url, image.width, image.height));
            }
        }
        return images.toArray(new ImageInfo[images.size()]);
    }

    @Override
    public String getSummary() {
        return null;
    }

    public String getAdUrl() {
        return null;
    }
}
