package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One ad as the ad server sent it: texts, media URLs, its lifetime and the tracking URLs for its
 * exposure, click and playback reports. The exposed fields are what the pool cache stores;
 * "raw_ad" keeps the server's material JSON.
 */
public class AdResponse {
    @SerializedName("raw_ad")
    @Expose
    String rawAd;
    @SerializedName("slot_id")
    @Expose
    String slotId;
    @SerializedName("title")
    @Expose
    String title;
    @SerializedName("description")
    @Expose
    String description;
    @SerializedName("source")
    @Expose
    String source;
    @SerializedName("link")
    @Expose
    String link;
    @SerializedName("image_url")
    @Expose
    String imageUrl;
    @SerializedName("icon_url")
    @Expose
    String iconUrl;
    @SerializedName("images")
    @Expose
    String[] images;
    @SerializedName("image_size")
    @Expose
    Size imageSize = new Size();
    @SerializedName("platform")
    @Expose
    String platform = "";
    /**
     * Milliseconds the ad may be shown after loading; 0 or less means no limit of its own.
     */
    @SerializedName("lifetime")
    @Expose
    long lifetime;
    @SerializedName("impression_urls")
    @Expose
    String[] impressionUrls;
    @SerializedName("click_urls")
    @Expose
    String[] clickUrls;
    @SerializedName("progress_urls")
    @Expose
    String[] progressUrls;

    /**
     * elapsedRealtime when this response was loaded (or restored from the cache).
     */
    transient long loadTime = SystemClock.elapsedRealtime();

    private transient boolean shown;
    private transient boolean paused;
    private transient View boundView;
    private transient String token;
    private transient AdPlacement placement;
    private transient AdEventForwarder forwarder;

    /**
     * Image width and height in pixels.
     */
    public static final class Size {
        @Expose
        public int width;
        @Expose
        public int height;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final String getSource() {
        return source;
    }

    public final String getLink() {
        return link;
    }

    public final long getLifetime() {
        return lifetime;
    }

    /**
     * The object loader notices about this ad are aimed at.
     */
    public final Object getTarget() {
        return this;
    }

    public final void bindView(View view, String token, AdPlacement placement) {
        bindView(view, null, token, placement);
    }

    /**
     * Remembers the view with its token and placement; the first bind of a view that is not paused
     * reports the exposure.
     */
    final void bindView(View view, AdEventForwarder forwarder, String token,
            AdPlacement placement) {
        boundView = view;
        this.token = token;
        this.placement = placement;
        this.forwarder = forwarder;
        if (!shown && !paused) {
            shown = true;
            ping(impressionUrls, 0);
            if (forwarder != null) {
                forwarder.onShown();
            }
        }
    }

    /**
     * Pings the click trackers and opens the ad's link in a new tab.
     */
    public final void reportClick(int seconds) {
        ping(clickUrls, seconds);
        if (forwarder != null) {
            forwarder.onClicked();
        }
        if (link != null && !link.isEmpty()) {
            EventBus.post(new OpenUrlRequest(link, OpenSource.Link,
                    OpenTarget.NEW_TAB_FOREGROUND));
        }
    }

    public final void reportAction(int seconds) {
        ping(progressUrls, seconds);
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    /**
     * Tracking URLs may carry "__TOKEN__", "__PLACEMENT__" and "__SECONDS__", which are filled in
     * before the GET.
     */
    private void ping(String[] urls, int seconds) {
        if (urls == null || urls.length == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String url : Arrays.asList(urls)) {
            list.add(url.replace("__TOKEN__", token == null ? "" : token)
                    .replace("__PLACEMENT__", placement == null ? "" : placement.name())
                    .replace("__SECONDS__", String.valueOf(seconds)));
        }
        HttpUtils.pingUrls(boundView != null ? boundView.getContext()
                : AppEnvironment2.getAppContext(), list);
    }
}
