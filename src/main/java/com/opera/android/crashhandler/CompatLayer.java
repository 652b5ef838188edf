package com.opera.android.crashhandler;

import android.os.StrictMode;

/**
 * Lifts the thread's StrictMode policy around crash work that must do disk and network I/O on
 * whatever thread crashed, and restores it afterwards. Calls must be paired.
 */
public class CompatLayer {
    private StrictMode.ThreadPolicy savedPolicy;

    public void enterStrictModeOverride() {
        savedPolicy = StrictMode.allowThreadDiskWrites();
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }

    public void leaveStrictModeOverride() {
        if (savedPolicy != null) {
            StrictMode.setThreadPolicy(savedPolicy);
            savedPolicy = null;
        }
    }
}
