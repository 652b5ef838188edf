package com.opera.android.crashhandler;

/**
 * Constants of the crash handler.
 */
public final class ACH {
    /** The most native frames written per thread. */
    public static final int ANDROID_STACK_MAX_DEPTH = 64;

    private ACH() {
    }
}
