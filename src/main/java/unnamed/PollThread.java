/*
 * Runs the service's poll loop, started by TurboBinder once the proxy has a port. On each pass a
 * disconnection is notified, while a connected service notifies any state change and then polls
 * with the service's interval. When the loop ends, the service is shut down and the whole process
 * is killed.
 */
package unnamed;

import com.opera.android.turbo.TurboService;

final class PollThread extends Thread {
    PollThread(TurboBinder turboBinder, String name) {
        super(name);
        binder = turboBinder;
    }

    @Override
    public final void run() {
        // Runs until another poll thread replaces this one or the service reports a negative status.
        while (this == TurboService.getPollThread(binder.service)) {
            if (binder.service.isDisconnected()) {
                TurboService.notifyState(binder.service, false, true);
            } else if (binder.service.isConnected()) {
                if (binder.service.hasStateChanged()) {
                    TurboService.notifyState(binder.service, true, false);
                }

                TurboService.poll(binder.service, TurboService.getPollInterval(binder.service));
            }

            // The status is checked after each pass, once that pass's work is done.
            if (TurboService.getStatus(binder.service) < 0) {
                break;
            }
        }

        TurboService.shutdown(binder.service);
        // killProcess ends the current process, so it is the last step of the thread.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private final TurboBinder binder;
}
