/*
 * Singleton that gives the private directory where webpage favicons are stored and the file name
 * used for a page URL; IconBitmapFactory joins the two to read a favicon.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FaviconCache {

    private static FaviconCache instance = new FaviconCache();
    public final File cacheDir;

    private FaviconCache() {
        cacheDir = AppEnvironment2.getMainActivity()
            .getDir("webpage_favicons", Context.MODE_PRIVATE);
    }

    public static FaviconCache getInstance() {
        return instance;
    }

    public static String getFaviconFileName(String url) {
        String fileName;
        // A null or empty URL maps to null, which callers treat as no favicon.
        if (TextUtils.isEmpty(url)) {
            fileName = null;
        } else {
            AppEnvironment.getInstance();
            fileName = AppEnvironment.getFaviconName(url);
        }
        return fileName;
    }
}
