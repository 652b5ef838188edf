/*
 * Process-wide cache of site icons, keyed by normalized URL, holding up to 100 entries in LRU
 * order. Each entry records which bookmarks (TabCacheKey) and history items (IdCacheKey) use its
 * URL. Bookmark listeners, EventBus handlers and a delayed initializer keep those keys current.
 * When an entry loses its last key, its URL is queued in pendingTrims, and one posted CacheTrimmer
 * evicts the whole batch. Bitmaps are drawn lazily in getBitmap and can later be replaced by a
 * downloaded icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.opera.base.ThreadUtils;

import java.util.HashSet;
import java.util.Set;

public final class IconCache {
    private static IconCache instance;

    final LruCache<String, CacheEntry> cache;
    private final int iconSize;
    /**
     * URLs waiting for the trim task; while this set is non-empty, a trim task is already posted.
     */
    final Set<String> pendingTrims;
    final Runnable trimTask;
    private final CacheEventHandler busListener;

    private IconCache() {
        // sizeOf is not overridden, so LruCache counts entries and 100 means 100 URLs.
        cache = new LruCache<String, CacheEntry>(100);
        pendingTrims = new HashSet();
        trimTask = new CacheTrimmer(this);
        busListener = new CacheEventHandler(this, (byte) 0);
        iconSize =
            AppEnvironment2.getAppContext().getResources().getDimensionPixelSize(R.dimen.bookmark_item_height);
        ThreadUtils.postDelayed(new CacheInitializer(this), 100L);
        BookmarkManager.getInstance().addListener(new CacheEventListener(this, (byte) 0));
        EventBus.register(busListener);
    }

    /**
     * Returns null before the singleton exists, instead of creating it.
     */
    public static Bitmap getCachedIcon(String url) {
        if (instance != null) {
            String key = UrlUtils.normalize(url);
            CacheEntry entry = instance.cache.get(key);
            if (entry != null) {
                return entry.getBitmap();
            }
        }
        return null;
    }

    public static IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    private void addCallback(String url, CacheKey key) {
        url = UrlUtils.normalize(url);
        CacheEntry entry = cache.get(url);
        if (entry == null) {
            entry = new CacheEntry(this);
            cache.put(url, entry);
        }
        entry.addCallback(key);
    }

    /**
     * The key is registered only when the entry is created; an existing entry keeps its keys
     * unchanged. A missing or cleared bitmap is redrawn at iconSize and stored.
     */
    public final Bitmap getBitmap(String url, CacheKey key) {
        String cacheKey = UrlUtils.normalize(url);
        CacheEntry entry = cache.get(cacheKey);
        if (entry == null) {
            entry = new CacheEntry(this);
            cache.put(cacheKey, entry);
            entry.addCallback(key);
        }
        Bitmap bmp = entry.getBitmap();
        if (bmp == null) {
            bmp = IconBitmapFactory.getDefaultIcon(iconSize, iconSize, url);
            entry.setBitmap(bmp);
        }
        return bmp;
    }

    final void loadBundledIcon(int position, String url) {
        addCallback(url, new IdCacheKey(position, url));
    }

    final void addTab(Bookmark tab) {
        addTab(tab, tab.url);
    }

    final void addTab(Bookmark tab, String url) {
        addCallback(url, new TabCacheKey(tab));
    }

    final void removeCallback(String url, CacheKey key) {
        url = UrlUtils.normalize(url);
        CacheEntry entry = cache.get(url);
        if (entry != null) {
            entry.callbacks.remove(key);
            if (entry.callbacks.isEmpty()) {
                // schedule the trim task once for a batch of unused entries
                if (entry.owner.pendingTrims.isEmpty()) {
                    ThreadUtils.post(entry.owner.trimTask);
                }
                // The queued URL comes from the key and is normalized the same way as the cache
                // key.
                entry.owner.pendingTrims.add(key.getKey());
            }
        }
    }
}
