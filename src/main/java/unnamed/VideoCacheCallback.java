/*
 * After an ad's video downloads, stores the local path on the ad and saves the ad's @Expose fields
 * as JSON in the pool cache.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.qq.e.comm.util.Md5Util;

import java.io.File;

final class VideoCacheCallback implements MediaDownloadCallback {
    final AdPool pool;
    final AdCardController ad;

    VideoCacheCallback(AdPool pool, AdCardController ad) {
        this.pool = pool;
        this.ad = ad;
    }

    @Override
    public final void onDownloadStarted() {
    }

    @Override
    public final void onDownloaded(File path) {
        ad.setVideoPath(path.getAbsolutePath());
        JsonObject holder = (JsonObject) new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(ad);
        // Keyed by the encoded link, matching evictCachedAd's fallback key for ads without an
        // image URL.
        pool.getCache().putString(Md5Util.encode(ad.getLink()), holder.toString(), true);
    }
}
