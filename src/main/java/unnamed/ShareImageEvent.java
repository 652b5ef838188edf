package unnamed;

import android.graphics.Bitmap;

/**
 * Asks the UI to share an image: an already decoded bitmap (may be null), a title and the image
 * URL. It is a share request, so the share grid takes it with the bitmap as its thumbnail.
 */
public class ShareImageEvent extends ShareRequestEvent {
    public ShareImageEvent(Bitmap image, String title, String url) {
        super(title, url, image);
    }
}
