package unnamed;

import android.graphics.Bitmap;

/**
 * Asks the UI to share an image: an already decoded bitmap (may be null), a title and the image
 * URL.
 */
public class ShareImageEvent {
    public final Bitmap image;
    public final String title;
    public final String url;

    public ShareImageEvent(Bitmap image, String title, String url) {
        this.image = image;
        this.title = title;
        this.url = url;
    }
}
