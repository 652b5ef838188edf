package unnamed;

import com.opera.android.daemon.OupengDaemonService;

/**
 * The daemon's preload alarm listener: each alarm preloads news now.
 */
public final class PreloadAlarmTask implements PreloadListener {
    final OupengDaemonService service;

    public PreloadAlarmTask(OupengDaemonService service) {
        this.service = service;
    }

    @Override
    public final void onPreloadAlarm() {
        OupengDaemonService.triggerPreload(service);
    }
}
