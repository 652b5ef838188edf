package unnamed;

import com.opera.android.daemon.OupengDaemonService;

/**
 * Told by the service registry when a news preload has ended: the daemon drops its current
 * schedule and preloads again in an hour while the screen stays off.
 */
public final class PreloadCallback {
    final OupengDaemonService service;

    public PreloadCallback(OupengDaemonService service) {
        this.service = service;
    }

    public final void onPreloadFinished() {
        OupengDaemonService.stopPreload(service);
        OupengDaemonService.scheduleHourly(service);
    }
}
