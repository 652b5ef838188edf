package unnamed;

import android.graphics.Bitmap;

/**
 * Asks to share a favorite: its title, URL and thumbnail.
 */
public class FavoriteShareEvent {
    public final String title;
    public final String url;
    public final Bitmap thumbnail;

    public FavoriteShareEvent(String title, String url, Bitmap thumbnail) {
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
    }
}
