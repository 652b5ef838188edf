/*
 * Delayed retry for a failed device statistics send: keeps the sending flag set and restarts the
 * loader, bypassing the time check in sendIfDue.
 */
package unnamed;

final class DeviceStatRetryTask implements Runnable {

    final DeviceStatRequest request;

    DeviceStatRetryTask(DeviceStatRequest deviceStatRequest) {
        request = deviceStatRequest;
    }

    @Override
    public final void run() {
        request.owner.sending = true;
        request.owner.listener.start2();
    }
}
