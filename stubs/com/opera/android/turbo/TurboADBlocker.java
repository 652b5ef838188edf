/*
 * Stands in for the native ad-block engine of the original data-saving proxy (a native library
 * that cannot be had). The service asks it whether a downloaded ad-block database can be used; the
 * stand-in cannot parse the database and only accepts a readable, non-empty file, so the app tells
 * the (stand-in) proxy to load it, and an unusable file makes the app forget its path.
 */
package com.opera.android.turbo;

import java.io.File;

public final class TurboADBlocker {
    private TurboADBlocker() {
    }

    /** path is the ad-block database file the app downloaded. */
    public static boolean shouldBlock(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
