/*
 * Loads site icons from two sources: a pushed favorite's thumbnail, or a file in a private icon
 * directory named after the normalized URL. If that file is missing or at least 15 days old, a
 * download starts, and its result later lands in IconCache. The current call still reads the old
 * file, so it may return null. Also reads app icons out of APK files.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

public final class IconLoader {
    private static IconLoader instance;
    public final File cacheDir;

    private IconLoader() {
        cacheDir = AppEnvironment2.getMainActivity().getDir("oupeng_icons", 0);
    }

    /**
     * A missing or unreadable file gives null. The decoded original is recycled unless
     * createScaledBitmap returned it unchanged.
     */
    static Bitmap decodeScaled(File file, int w, int h) {
        Bitmap bm = null;
        if ((file).exists()) {
            Bitmap temp = BitmapUtils.decodeFileSafe((file).getAbsolutePath());
            if (temp != null) {
                bm = Bitmap.createScaledBitmap(temp, w, h, true);
                if (bm != temp) {
                    temp.recycle();
                }
            }
        }
        return bm;
    }

    public static synchronized IconLoader getInstance() {
        if (instance == null) {
            instance = new IconLoader();
        }
        return instance;
    }

    public static void download(String url, File file, int size, IconLoadListener listener) {
        // A non-positive size falls back to the pushed-favorites thumbnail size; every download
        // here gets 2 retries.
        if (size <= 0) {
            size = PushedFavoriteManager.getInstance().thumbSize;
        }
        FaviconDownloader.downloadFavicon(url, file, size, 2, listener);
    }

    public final Bitmap loadIcon(DisplayItem item, int width, int height, String url) {
        Bitmap bm = null;
        if (!TextUtils.isEmpty(url)) {
            String key = UrlUtils.normalize(url);
            if (item == null) {
                item = PushedFavoriteManager.getInstance().findByName(key);
            }

            if (item != null) {
                // A thumbnail that fails to decode falls through to the icon file below.
                Bitmap temp = BitmapUtils.decodeFileSafe(item.getThumbnailUrl());
                if (temp != null) {
                    bm = Bitmap.createScaledBitmap(temp, width, height, true);
                    if (bm != temp) {
                        temp.recycle();
                    }
                }

            }

            if (bm == null) {
                File file = new File(cacheDir, key);
                bm = decodeScaled(file, width, height);
                // The download is requested at the larger side, e.g. 96 for a 96 x 72 icon.
                int maxSize = width > height ? width : height;
                // refresh icons older than 15 days
                if (!file.exists() || System.currentTimeMillis() - file.lastModified() >= 1296000000L) {
                    download(url, file, maxSize, new IconLoadCallback(this, key, width, height));
                }
            }
        }

        return bm;
    }

    /**
     * The app icon inside an APK file, or null when the file is not a readable package.
     */
    public static Drawable loadFileIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // Pointing both source paths at the archive lets loadIcon read resources from the APK
        // file.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return info.applicationInfo.loadIcon(pm);
    }
}
