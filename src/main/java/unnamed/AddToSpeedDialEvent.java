package unnamed;

import android.graphics.Bitmap;

/**
 * Asks to add a page to the speed dial.
 */
public class AddToSpeedDialEvent {
    public final String title;
    public final String url;
    public final Bitmap icon;

    public AddToSpeedDialEvent(String title, String url, Bitmap icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;
    }
}
