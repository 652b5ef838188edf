/*
 * Keeps a named queue of ready ads filled by an AdLoader, with optional persistence of downloaded
 * ads in a PrefsWrapper named after the pool. start restores cached ads whose media file still
 * exists, registers for loader and memory callbacks, and may request a load; stop undoes the
 * registration and drops the ready ads. poll and trimExpired remove expired ads and then call
 * maybeRefill. onAdsLoaded and onAdsLoadFailed clear the refilling flag and set when the next load
 * may happen, so requests and results must alternate through that flag.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AdPool implements ComponentCallbacks2, AdLifecycle, Pool {
    /**
     * Read by AdItem.getTimeout; the default 2700 s becomes 2,700,000 ms.
     */
    final long expiryMs;

    /**
     * Shared with every AdItem of this pool, which register with it for change events.
     */
    final AdLoader loader;

    private final String poolName;
    private final int capacity;
    private final long refreshIntervalMs;
    private final boolean cacheEnabled;
    private final int weight;
    /**
     * Guards start and stop so that each runs its registration work once per cycle.
     */
    private boolean loaded;
    /**
     * True from a load request until onAdsLoaded or onAdsLoadFailed, so maybeRefill never starts a
     * second load meanwhile.
     */
    private boolean refilling;

    /**
     * Created on first use by getCache.
     */
    private PrefsWrapper cache = null;
    /**
     * FIFO order: new ads are appended and poll takes from the front.
     */
    private final List<AdCardController> readyAds = new LinkedList<>();
    /**
     * Insertion-ordered, so trimTo drops the oldest entries first; onAdsLoaded skips new ads that
     * are members.
     */
    private LinkedHashSet<AdCardController> shownAds = new LinkedHashSet<>();
    /**
     * Wall-clock milliseconds; 0 lets the next maybeRefill load right away.
     */
    private long nextRefreshTime;

    public AdPool(AdLoader loader, String name, PoolConfig config) {
        poolName = name;
        this.loader = loader;
        // Non-positive config values fall back to defaults of 5 ads, 30 s refresh and 2700 s
        // expiry; e.g. a refresh of 0 gives a 30,000 ms interval.
        int p_capacity = 5;
        if (config.getCapacity() > 0) {
            p_capacity = config.getCapacity();
        }
        long p_refreshSeconds = 30L;
        if (config.getRefreshSeconds() > 0) {
            p_refreshSeconds = config.getRefreshSeconds();
        }
        long p_expirySeconds = 2700L;
        if (config.getExpirySeconds() > 0) {
            p_expirySeconds = config.getExpirySeconds();
        }
        capacity = p_capacity;
        refreshIntervalMs = p_refreshSeconds * 1000L;
        expiryMs = p_expirySeconds * 1000L;
        cacheEnabled = config.isCacheEnabled();
        weight = config.getWeight();
    }

    private AdItem wrapAd(AdResponse ad) {
        return new AdItem(this, ad);
    }

    /**
     * Removes the oldest entries until at most maxCount remain, and 0 clears the set. Example: 45
     * entries with maxCount 40 drop the first 5 inserted.
     */
    private void trimTo(int maxCount) {
        if (maxCount == 0) {
            shownAds.clear();
            return;
        }
        if (shownAds.size() > maxCount) {
            int count = shownAds.size() - maxCount;
            Iterator<AdCardController> adIterator = shownAds.iterator();
            while (adIterator.hasNext() && count > 0) {
                adIterator.next();
                adIterator.remove();
                count--;
            }
        }
    }

    /**
     * The key is the Md5Util encoding of the image URL, or of the link when there is no image URL,
     * the same keys the download callbacks write. Does nothing when caching is off.
     */
    private void evictCachedAd(AdCardController ad) {
        if (!cacheEnabled) {
            return;
        }

        if (ad.getAdSize() != null && !TextUtils.isEmpty(ad.getAdSize().url)) {
            getCache().remove(Md5Util.encode(ad.getAdSize().url), true);
        } else if (!TextUtils.isEmpty(ad.getLink())) {
            getCache().remove(Md5Util.encode(ad.getLink()), true);
        }
    }

    /**
     * Removal goes through the iterator so the list can be changed while it is walked.
     */
    private void removeExpired() {
        Iterator<AdCardController> iterator = readyAds.iterator();
        while (iterator.hasNext()) {
            AdCardController card = iterator.next();
            if (card.isExpired()) {
                iterator.remove();
                evictCachedAd(card);
            }
        }
    }

    private void maybeRefill() {
        {
            // A load needs no load in flight, a connected network, a passed refresh time and an
            // empty pool; because size must be 0, the request is always for the full capacity,
            // e.g. 5.
            boolean should_trigger = !refilling;
            boolean network_available = IoUtils.isNetworkConnected(AppEnvironment2.getAppContext());
            should_trigger = should_trigger && network_available;
            boolean after_refresh_time = System.currentTimeMillis() > nextRefreshTime;
            should_trigger = should_trigger && after_refresh_time;
            if (should_trigger && size() <= 0) {
                refilling = true;
                AppEnvironment2.createInstance();
                loader.load(capacity - size());
            }
        }
    }

    /**
     * Lazily created so that a pool that is never started opens no prefs.
     */
    final PrefsWrapper getCache() {
        if (cache == null) {
            cache = new PrefsWrapper(poolName);
        }
        return cache;
    }

    @Override
    public final void start() {
        // Repeated calls do nothing until stop resets loaded.
        if (!loaded) {
            List<AdCardController> cached = null;
            // With caching off, all persisted entries are cleared and nothing is restored.
            if (!cacheEnabled) {
                getCache().clear();
                cached = new ArrayList<>(1);
            } else {
                cached = new ArrayList<>();
                Map<String, ?> dataList = getCache().getAll();
                for (Map.Entry<String, ?> data : dataList.entrySet()) {
                    // Each value is the JSON written by a cache callback: an object holding
                    // "ad_response" plus "image_path" or "video_path".
                    String jsonObjectStr = (String) data.getValue();
                    JsonObject holder = (JsonObject) new JsonParser().parse(jsonObjectStr);
                    JsonObject adJson = (JsonObject) holder.get("ad_response");

                    // Only responses carrying "raw_ad" are restored, as CachedAdResponse.
                    if (adJson.has("raw_ad")) {
                        CachedAdResponse response = new Gson().fromJson(adJson.toString(), CachedAdResponse.class);

                        if (response != null) {
                            AdItem item = wrapAd(response);

                            // image_path is checked before video_path; an entry is kept only if
                            // its file still exists, otherwise its prefs entry is removed.
                            boolean valid = true;
                            String imagePath;
                            if (holder.has("image_path")) {
                                imagePath = holder.get("image_path").getAsString();
                                item.imagePath = imagePath;
                                valid = new File(item.imagePath).exists();
                            } else if (holder.has("video_path")) {
                                imagePath = holder.get("video_path").getAsString();
                                item.videoPath = imagePath;
                                valid = new File(item.videoPath).exists();
                            } else {
                                valid = false;
                            }
                            if (valid) {
                                cached.add(item);
                            } else {
                                evictCachedAd(item);
                            }
                        }
                    }
                }
            }

            // Restored ads are queued before maybeRefill runs, so a load is requested only if none
            // were restored.
            readyAds.addAll(cached);
            loader.addListener(this);
            AppEnvironment2.getAppContext().registerComponentCallbacks(this);

            maybeRefill();
            loaded = true;
        }
    }

    @Override
    public final void onNotify(Object eventData) {
    }

    /**
     * shownAds and the prefs cache survive stop; resetting refilling lets the next start request a
     * load even if an earlier one never reported back.
     */
    @Override
    public final void stop() {
        if (loaded) {
            AppEnvironment2.getAppContext().unregisterComponentCallbacks(this);
            loader.removeListener(this);
            readyAds.clear();

            loaded = false;
            refilling = false;
        }
    }

    /**
     * Returns the oldest unexpired ad, or null, and deletes its cache entry so it is not restored
     * on the next start; taking the last ad lets maybeRefill load again.
     */
    @Override
    public final AdCardController poll() {
        removeExpired();
        AdCardController ad = null;
        if (!readyAds.isEmpty()) {
            ad = readyAds.remove(0);
            evictCachedAd(ad);
        }
        maybeRefill();
        return ad;
    }

    @Override
    public final void trimExpired() {
        removeExpired();
        maybeRefill();
    }

    @Override
    public final int size() {
        return readyAds.size();
    }

    @Override
    public final String getPoolName() {
        return poolName;
    }

    @Override
    public final int getWeight() {
        return weight;
    }

    /**
     * True for an empty pool; false as soon as any ready ad has neither path or names a file that
     * is missing.
     */
    @Override
    public final boolean hasCachedFiles() {
        for (AdCardController controller : readyAds) {
            if (TextUtils.isEmpty(controller.getImagePath())
                    && TextUtils.isEmpty(controller.getVideoPath())) {
                return false;
            }
            if (!TextUtils.isEmpty(controller.getImagePath())
                    && !new File(controller.getImagePath()).exists()) {
                return false;
            }
            if (!TextUtils.isEmpty(controller.getVideoPath())
                    && !new File(controller.getVideoPath()).exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Clears only shownAds; the ready ads stay.
     */
    @Override
    public final void onLowMemory() {
        trimTo(0);
    }

    @Override
    public final void onTrimMemory(int level) {
        // Only TRIM_MEMORY_RUNNING_LOW trims, down to 20 entries; other levels change nothing.
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            trimTo(20);
        }
    }

    @Override
    public final void onAdsLoaded() {
        // Cleared before any early return, so later loads are never blocked.
        refilling = false;

        // When the loader has nothing ready, the next try waits one refresh interval.
        if (!loader.isReady()) {
            nextRefreshTime = System.currentTimeMillis() + refreshIntervalMs;
            return;
        }

        List<AdResponse> newAds = loader.getAds();

        long beforeCount = size();

        for (AdResponse rawAd : newAds) {
            // Ads with a link are skipped on API 18 and below.
            boolean linkAd = Build.VERSION.SDK_INT <= 18 && !TextUtils.isEmpty(rawAd.getLink());
            if (linkAd) {
                continue;
            }
            AdItem ad = wrapAd(rawAd);
            // trimTo(40) caps shownAds, not readyAds.
            if (!shownAds.contains(ad)) {
                readyAds.add(ad);
                trimTo(40);
            }
        }

        // Downloads start for every ready ad, including restored ones, preferring the image URL
        // over the link to match evictCachedAd's keys.
        if (cacheEnabled) {
            List<AdCardController> ads = readyAds;
            for (AdCardController ad : ads) {
                if (ad.getAdSize() != null && !TextUtils.isEmpty(ad.getAdSize().url)) {
                    PathUtils.download(ad.getAdSize().url, new ImageCacheCallback(this, ad));
                } else if (!TextUtils.isEmpty(ad.getLink())) {
                    PathUtils.download(ad.getLink(), new VideoCacheCallback(this, ad));
                }
            }
        }

        // Counted before media-less ads are removed, so they still count as growth below.
        long afterCount = size();

        // Ads with no image, icon or gallery are dropped along with their cache entries.
        Iterator<AdCardController> iterator = readyAds.iterator();
        while (iterator.hasNext()) {
            AdCardController ad = iterator.next();
            if (!ad.hasMedia()) {
                iterator.remove();
                evictCachedAd(ad);
            }
        }

        // Growth allows an immediate next load; otherwise wait. Example: 0 before and 3 after set
        // 0.
        if (afterCount > beforeCount) {
            nextRefreshTime = 0L;
        } else {
            nextRefreshTime = System.currentTimeMillis() + refreshIntervalMs;
        }
    }

    /**
     * A failed load is retried no sooner than one refresh interval later.
     */
    @Override
    public final void onAdsLoadFailed() {
        nextRefreshTime = System.currentTimeMillis() + refreshIntervalMs;
        refilling = false;
    }
}
