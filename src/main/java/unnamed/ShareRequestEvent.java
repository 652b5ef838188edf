package unnamed;

import android.graphics.Bitmap;

/**
 * Asks to share a page: its title, URL and thumbnail.
 */
public class ShareRequestEvent {
    public final String title;
    public final String url;
    public final Bitmap thumbnail;

    public ShareRequestEvent(String title, String url, Bitmap thumbnail) {
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
    }
}
