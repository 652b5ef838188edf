package unnamed;

/**
 * Whether the device is connected, and whether the connection is Wi-Fi.
 */
public enum NetworkState {
    DISCONNECTED,
    NOT_WIFI,
    WIFI
}
