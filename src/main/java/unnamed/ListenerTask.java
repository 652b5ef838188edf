package unnamed;

/**
 * Notifies a network listener of the monitor's current network info.
 */
final class ListenerTask extends CancellableTask {

    final NetworkListener listener;

    final NetworkMonitor monitor;

    public ListenerTask(NetworkMonitor monitor, NetworkListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    protected final void execute() {
        // Reads the current value at run time, so several quick changes may deliver the same
        // latest info.
        listener.networkChanged(monitor.networkInfo);
    }

}
