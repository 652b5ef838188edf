/*
 * Wraps one ad response held by a pool. It answers display queries from the response and stores
 * local media paths once downloads finish. Expiry comes from the shorter of the pool's expiry and
 * the ad's own lifetime. Only the response, imagePath and videoPath are marked for Gson, so only
 * they are written by the download callbacks into the pool cache and read back by AdPool.start.
 * setListener registers the item with the pool's shared loader, and onNotify then forwards change
 * events that concern this item's own response target.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class AdItem implements AdCardController, AdLifecycle {
    /**
     * Serialized under "ad_response", the key AdPool.start reads when restoring cached items.
     */
    @SerializedName("ad_response")
    @Expose
    private AdResponse response;
    @SerializedName("image_path")
    @Expose
    String imagePath;
    @SerializedName("video_path")
    @Expose
    String videoPath;
    final AdPool pool;

    /**
     * Set and cleared only through setListener; onNotify calls it only while it is non-null.
     */
    private ImageRequestListener listener;

    public AdItem(AdPool pool, AdResponse response) {
        this.pool = pool;
        this.response = response;
    }

    /**
     * Returns the shorter of the pool expiry and the ad lifetime when both are positive, otherwise
     * whichever is positive, otherwise -1 for no limit; both are in milliseconds, as isExpired
     * compares them with elapsedRealtime. Example: pool 2,700,000 and lifetime 600,000 give
     * 600,000; lifetime 0 gives 2,700,000.
     */
    private long getTimeout() {
        long adLifetime = response.getLifetime();
        long timeout = -1;
        if (pool.expiryMs > 0 && adLifetime > 0) {
            timeout = Math.min(pool.expiryMs, adLifetime);
        } else if (adLifetime > 0) {
            timeout = adLifetime;
        } else if (pool.expiryMs > 0) {
            timeout = pool.expiryMs;
        }
        return timeout;
    }

    @Override
    public final void reportClick(int percent) {
        response.reportClick(percent);
    }

    @Override
    public final void bindViewWithListener(View view, AdEventListener listener, String token, AdPlacement placement) {
        // A null listener is passed on as null; otherwise it is wrapped together with this item so
        // that events carry the item.
        response.bindView(
                view, listener == null ? null : new AdEventForwarder(this, listener),
                token, placement);
    }

    @Override
    public final void bindView(View view, String token, AdPlacement placement) {
        bindViewWithListener(view, null, token, placement);
    }

    @Override
    public final void setListener(ImageRequestListener listener) {
        // Registering with the loader is what makes onNotify get called; clearing removes the
        // registration again.
        if (listener != null) {
            pool.loader.addListener(this);
            this.listener = listener;
        } else {
            pool.loader.removeListener(this);
            this.listener = null;
        }
    }

    @Override
    public final void onNotify(Object target) {
        // Identity comparison, so events for other responses sharing the loader are ignored.
        if (target == response.getTarget() && listener != null) {
            listener.onAdChanged(this);
        }
    }

    @Override
    public final void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public final boolean isExpired() {
        // Never expires when there is no positive timeout. Example: loadTime 10,000 and timeout
        // 600,000 mean the item expires once elapsedRealtime reaches 610,000, which keeps counting
        // during sleep.
        return getTimeout() > 0 && SystemClock.elapsedRealtime() - response.loadTime >= getTimeout();
    }

    @Override
    public final void reportAction(int percent) {
        response.reportAction(percent);
    }

    @Override
    public final void bindViewNoListener(View view, String token, AdPlacement placement) {
        response.bindView(view, token, placement);
    }

    @Override
    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public final boolean hasMedia() {
        // A main image, an icon or a non-empty gallery counts as media; a link alone does not, so
        // AdPool.onAdsLoaded drops link-only ads.
        return !TextUtils.isEmpty(response.imageUrl) || !TextUtils.isEmpty(response.iconUrl)
                || response.images != null && response.images.length > 0;
    }

    @Override
    public final String getTitle() {
        return response.getTitle();
    }

    @Override
    public final String getIconUrl() {
        return response.iconUrl;
    }

    @Override
    public final ImageInfo getAdSize() {
        // Width and height come from the response's shared imageSize, the same values every
        // gallery entry uses.
        return new ImageInfo(response.imageUrl, response.imageSize.width, response.imageSize.height);
    }

    @Override
    public final String getImagePath() {
        return imagePath;
    }

    @Override
    public final String getDescription() {
        return response.getDescription();
    }

    @Override
    public final String getSource() {
        return response.getSource();
    }

    @Override
    public final String getLink() {
        return response.getLink();
    }

    @Override
    public final String getVideoPath() {
        return videoPath;
    }

    @Override
    public final void pause() {
        response.pause();
    }

    @Override
    public final void resume() {
        response.resume();
    }

    @Override
    public final ImageType getStyle() {
        // The checks are in priority order: gallery first, then big image, icon and finally link.
        AdStyle ad_style = null;
        if (response.images != null && response.images.length > 0) {
            ad_style = AdStyle.AS_NEWS;

        } else if (!TextUtils.isEmpty(response.imageUrl)) {
            ad_style = AdStyle.BIG_IMG;

        } else if (!TextUtils.isEmpty(response.iconUrl)) {
            ad_style = AdStyle.ICON;

        } else if (!TextUtils.isEmpty(response.getLink())) {
            ad_style = AdStyle.VIDEO;
        }

        ImageType imageType;
        // Only AS_NEWS and BIG_IMG get their own ImageType; ICON and VIDEO both map to
        // ImageType.ICON.
        switch (ad_style) {
            case AS_NEWS:
                imageType = ImageType.AS_NEWS;
                break;
            case BIG_IMG:
                imageType = ImageType.BIGIMAGE;
                break;
            default:
                imageType = ImageType.ICON;
                break;
        }

        return imageType;
    }

    /**
     * Load events are handled by the pool, so the item ignores them.
     */
    @Override
    public final void onAdsLoaded() {
    }

    @Override
    public final void onAdsLoadFailed() {
    }

    @Override
    public final AdPlatform getPlatform() {
        String platform = response.platform;
        PlatformType platformType = PlatformType.UNKNOWN;
        // The platform code is matched case-insensitively against two known values; any other code
        // ends as AdPlatform.UNKNOWN.
        if (platform.equalsIgnoreCase("bd")) {
            platformType = PlatformType.BAIDU;
        } else if (platform.equalsIgnoreCase("adv")) {
            platformType = PlatformType.AdView;
        }

        AdPlatform adPlatform = AdPlatform.UNKNOWN;
        switch (platformType) {
            case BAIDU:
                adPlatform = AdPlatform.BAIDU;
                break;
            case AdView:
                adPlatform = AdPlatform.AdView;
                break;
            default:
                break;
        }

        return adPlatform;
    }

    @Override
    public final ImageInfo[] getImageInfos() {
        List<ImageInfo> list = new ArrayList<>();
        String[] images = response.images;
        if (images != null) {
            for (String image : images) {
                // Every gallery image is given the same dimensions; a null gallery yields an empty
                // array.
                list.add(new ImageInfo(image, response.imageSize.width, response.imageSize.height));
            }
        }
        return list.toArray(new ImageInfo[list.size()]);
    }
}
