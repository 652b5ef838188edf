package unnamed;

/**
 * Posted when the network connection changes: whether a network is connected, whether it is
 * available, and whether it is Wi-Fi.
 */
public final class NetworkStateEvent {
    public final boolean connected;
    public final boolean available;
    public final boolean wifi;

    public NetworkStateEvent(boolean connected, boolean available, boolean wifi) {
        this.connected = connected;
        this.available = available;
        this.wifi = wifi;
    }
}
