package unnamed;

import com.opera.android.autorestart.AutoRestartManager;

/**
 * Runs on its own thread: asks the native watchdog library to start the process that restarts
 * the app, after the manager's start delay.
 */
public final class SyncProcessStarter implements Runnable {
    final AutoRestartManager manager;
    private final String libDir;
    private final String packageName;
    private final boolean newApi;

    public SyncProcessStarter(AutoRestartManager manager, String libDir, String packageName, boolean newApi) {
        this.manager = manager;
        this.libDir = libDir;
        this.packageName = packageName;
        this.newApi = newApi;
    }

    @Override
    public final void run() {
        AutoRestartManager.tryStartAutoRestartProcess(libDir, packageName, newApi, AutoRestartManager.DELAY_START_TIME_IN_MS);
    }
}
