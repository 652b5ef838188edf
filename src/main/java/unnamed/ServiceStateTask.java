/*
 * Reads the controller's serverState under the controller's lock and passes it to onServiceStatus.
 */
package unnamed;

final class ServiceStateTask implements Runnable {
    ServiceStateTask(TurboProxyController controller) {
        service = controller;
    }

    @Override
    public final void run() {
        int state;
        TurboProxyController controller = service;
        synchronized (controller) {
            state = controller.serverState;
        }
        // onServiceStatus is called after the lock is released, with the value read inside it.
        service.onServiceStatus(state);
    }

    private final TurboProxyController service;
}
