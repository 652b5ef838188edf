/*
 * Calls sendIfDue on the shared DeviceStats instance when run.
 */
package unnamed;

final class ServiceEnvTask implements Runnable {

    ServiceEnvTask(TurboProxyController controller) {
        this.service = controller;
    }

    @Override
    public final void run() {
        DeviceStats reporter = DeviceStats.getInstance();
        reporter.sendIfDue("");
    }

    private final TurboProxyController service;
}
