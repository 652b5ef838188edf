package com.opera.android.crashhandler;

import android.system.ErrnoException;
import android.system.Os;

/**
 * Small wrappers around native file calls.
 */
public final class AndroidNativeUtils {
    private AndroidNativeUtils() {
    }

    /**
     * Sets the permission bits of a file (e.g. 0644). Returns 0, or the errno of a failed call.
     */
    public static int callChmod(String path, int mode) {
        try {
            Os.chmod(path, mode);
            return 0;
        } catch (ErrnoException e) {
            return e.errno;
        }
    }
}
