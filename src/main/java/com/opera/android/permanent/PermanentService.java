package com.opera.android.permanent;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.opera.android.daemon.OupengDaemonService;

import unnamed.DaemonStarter2;
import unnamed.Logger;

/**
 * Keeps the message daemon running: each start (the app, or the DaemonScheduler alarm) starts
 * OupengDaemonService in "permanent" mode and re-arms the alarm, so the daemon comes back after
 * the system stopped it.
 */
public class PermanentService extends Service {
    private final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.post(new DaemonStarter2(this, "permanent"));
        return START_STICKY;
    }

    /** Starts the daemon with the given launch mode ("normal", "silent" or "permanent"). */
    public final void startDeamonService(String mode) {
        Intent intent = new Intent(this, OupengDaemonService.class);
        intent.putExtra("mode", mode);
        try {
            startService(intent);
        } catch (SecurityException e) {
            Logger.error("PermanentService", "SecurityException, fail to start OupengDaemonService.");
        }
    }
}
