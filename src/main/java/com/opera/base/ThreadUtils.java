package com.opera.base;

import android.os.Looper;

import unnamed.MainHandler;

/**
 * Runs work on the UI (main looper) thread and checks which thread the caller is on.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Queues the runnable on the UI thread.
     */
    public static void post(Runnable runnable) {
        MainHandler.getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainHandler.getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Drops every queued run of the runnable that has not started yet.
     */
    public static void removeCallbacks(Runnable runnable) {
        MainHandler.getHandler().removeCallbacks(runnable);
    }

    public static void postOnUiThread(Runnable runnable) {
        post(runnable);
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void removeOnUiThread(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * Runs the runnable at once when called on the UI thread, otherwise queues it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws IllegalStateException unless called on the UI thread; where names the caller.
     */
    public static void checkUiThread(String where) {
        if (!isUiThread()) {
            throw new IllegalStateException(where + " must run on the UI thread");
        }
    }

    /**
     * Throws IllegalStateException when called on the UI thread; where names the caller.
     */
    public static void checkNotOnUiThread(String where) {
        if (isUiThread()) {
            throw new IllegalStateException(where + " must not run on the UI thread");
        }
    }
}
