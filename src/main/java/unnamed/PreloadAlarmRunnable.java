package unnamed;

import com.opera.android.messages.MessagesPreloadIntervalService;

/**
 * Posted to the UI thread by the preload alarm service: hands the alarm to the listener that
 * scheduled it, if it is still scheduled.
 */
public final class PreloadAlarmRunnable implements Runnable {
    final MessagesPreloadIntervalService service;

    public PreloadAlarmRunnable(MessagesPreloadIntervalService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        PreloadListener listener = MessagesPreloadIntervalService.getPreloadListener();
        if (listener != null) {
            listener.onPreloadAlarm();
        }
    }
}
