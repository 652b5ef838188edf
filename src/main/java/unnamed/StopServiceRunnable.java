/*
 * Wraps stopSelf(startId) on the push service as a Runnable; Android stops the service only if
 * startId is its latest start.
 */
package unnamed;

import com.opera.android.pushsdk.PushService;

public final class StopServiceRunnable implements Runnable {
    final PushService service;
    final int startId;

    public StopServiceRunnable(final PushService service, final int startId) {
        this.service = service;
        this.startId = startId;
    }

    @Override
    public final void run() {
        this.service.stopSelf(this.startId);
    }
}
