/*
 * Hands out one ThumbnailEntry per ThumbnailKey through the shared BitmapCache, and names the
 * on-disk folder for raw thumbnail bitmaps.
 */
package unnamed;

public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private ThumbnailCache() {
    }

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public static ThumbnailEntry getBitmapHolder(ThumbnailKey thumbnailKey) {
        // A zero dimension cannot produce a thumbnail, so no entry is created.
        if (thumbnailKey.width == 0 || thumbnailKey.height == 0) {
            return null;
        }
        ThumbnailEntry thumbnailEntry = (ThumbnailEntry) BitmapCache.getInstance().get(thumbnailKey);
        if (thumbnailEntry != null) {
            return thumbnailEntry;
        }
        // On a miss, a new INITIAL entry is stored, so later requests with an equal key share it
        // and its listeners.
        ThumbnailEntry thumbnailEntry2 = new ThumbnailEntry(thumbnailKey);
        BitmapCache.getInstance().put(thumbnailKey, thumbnailEntry2);
        return thumbnailEntry2;
    }

    public static String getRawBitmapCacheDir() {
        return AppEnvironment2.getAppContext().getFilesDir() + "/rawBitmapCaches";
    }
}
