/*
 * Handles a finished icon download: decodes the file at the requested size and stores it in the
 * IconCache entry for the key, if that entry still exists. A failure is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

final class IconLoadCallback implements IconLoadListener {

    final IconLoader owner;
    final String key;
    final int width;
    final int height;

    IconLoadCallback(IconLoader iconloader, String key, int width, int height) {
        owner = iconloader;
        this.key = key;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(File file) {
        IconCache icacke = IconCache.getInstance();
        String url = key;
        IconLoader iconloader = owner;
        Bitmap bmp = IconLoader.decodeScaled(file, width, height);
        if (!TextUtils.isEmpty(url) && bmp != null) {
            // No entry is created here, so an icon that arrives after its entry was evicted is
            // dropped.
            CacheEntry entry = icacke.cache.get(url);
            if (entry != null) {
                entry.setBitmap(bmp);
            }
        }
    }
}
