/*
 * Loads the native_restart library and, on the first init only, starts a SyncProcessStarter on a
 * new thread with the app's native library directory, package name and an API-level flag. init is
 * synchronized and checks the static instance, so later or concurrent calls do nothing.
 */
package com.opera.android.autorestart;

import android.content.Context;
import android.os.Build;

import unnamed.SyncProcessStarter;

public class AutoRestartManager {
    private static final long DELAY_START_TIME_IN_SECONDS = 10 * 60; // in seconds.
    /**
     * 10 * 60 seconds times 1000 gives 600000 ms.
     */
    public static final long DELAY_START_TIME_IN_MS = DELAY_START_TIME_IN_SECONDS * 1000;
    private static AutoRestartManager sInstance = null;

    public synchronized static void init(Context context) {
        if (sInstance == null) {
            System.loadLibrary("native_restart");
            sInstance = new AutoRestartManager();
            sInstance.start(context);
        }
    }

    private void startAutoRestartProcess(Context context) {
        String libDir = context.getApplicationInfo().nativeLibraryDir;
        String packageName = context.getPackageName();

        // True on API level 17 and above.
        boolean newApi = Build.VERSION.SDK_INT >= 17;
        // start the auto-restart process on a separate thread
        SyncProcessStarter pstarter = new SyncProcessStarter(this, libDir, packageName, newApi);
        new Thread(pstarter).start();
    }

    public void start(Context context) {
        startAutoRestartProcess(context);
    }

    public native static void tryStartAutoRestartProcess(String libPath, String packageName, boolean newApi, long delayStartTime);

}
