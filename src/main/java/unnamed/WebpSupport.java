package unnamed;

import android.os.Build;

/**
 * Which WebP images the platform decoder shows, so the data-saving proxy only sends WebP the
 * device can draw: basic (lossy) WebP from API 14, lossless and alpha WebP from API 18. It also
 * holds the load state the turbo usage stats wait for: on by default, switched off and on by
 * TurboManager.disableTracking/enableTracking.
 */
public final class WebpSupport {
    public static final boolean webpBasicSupported = Build.VERSION.SDK_INT >= 14;
    public static final boolean webpLosslessSupported = Build.VERSION.SDK_INT >= 18;
    public static final boolean webpAlphaSupported = Build.VERSION.SDK_INT >= 18;
    private static volatile boolean loaded = true;

    public static boolean isNativeLoaded() {
        return loaded;
    }

    public static void setLoadState(boolean state) {
        loaded = state;
    }
}
