package unnamed;

import android.view.View;

/**
 * One ad taken from a pool, as the feed rows, the detail pages and the splash use it: its texts and
 * media, the local files its media was cached to, and its view, click and playback reports.
 */
public interface AdCardController {
    String getTitle();

    String getDescription();

    String getSource();

    String getLink();

    String getIconUrl();

    /**
     * The big image; its url is empty when the ad has none.
     */
    ImageInfo getAdSize();

    ImageInfo[] getImageInfos();

    ImageType getStyle();

    AdPlatform getPlatform();

    String getImagePath();

    void setImagePath(String path);

    String getVideoPath();

    void setVideoPath(String path);

    boolean isExpired();

    boolean hasMedia();

    /**
     * Registers view as the ad's view: the exposure is reported once, with token (the channel id,
     * or "splash") and placement.
     */
    void bindView(View view, String token, AdPlacement placement);

    void bindViewWithListener(View view, AdEventListener listener, String token,
            AdPlacement placement);

    void bindViewNoListener(View view, String token, AdPlacement placement);

    /**
     * Reports a click on the bound view and opens the ad's link. seconds is how far a video ad
     * had played, 0 for others.
     */
    void reportClick(int seconds);

    /**
     * Reports how many seconds of a video ad have played.
     */
    void reportAction(int seconds);

    void setListener(ImageRequestListener listener);

    void pause();

    void resume();
}
