package unnamed;

/**
 * Posted when the download-over-wifi-only setting changes.
 */
public final class WifiOnlyEvent {
    public final boolean enabled;

    public WifiOnlyEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
