package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab thumbnails the tab menu saves and restores, keyed by the tab's hash code: live
 * providers, the last encoded bytes, and the results restored from disk for tabs to show.
 */
public final class TabBitmapCache {
    public final Map<Integer, BitmapProvider> providers = new HashMap<Integer, BitmapProvider>();
    public final Map<Integer, EncodedImage> bitmaps = new HashMap<Integer, EncodedImage>();
    /** The format thumbnails are saved in. */
    public final Bitmap.CompressFormat options = Bitmap.CompressFormat.JPEG;
    private final Map<Object, PageLoadResult> loadResults = new HashMap<Object, PageLoadResult>();

    /**
     * Keeps a restored thumbnail for the tab, replacing (and releasing) an older one.
     */
    public final synchronized void putLoadResult(Object tab, PageLoadResult result) {
        PageLoadResult old = loadResults.put(tab, result);
        if (old != null) {
            old.release();
        }
    }

    /**
     * Hands over the thumbnail restored for the tab, or null; the caller releases it.
     */
    public final synchronized PageLoadResult takeLoadResult(Object tab) {
        return loadResults.remove(tab);
    }
}
