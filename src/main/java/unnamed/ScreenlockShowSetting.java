package unnamed;

/**
 * The server's say on the lock-screen messages setting: no say, off by default, or on by default.
 * Sent as its ordinal in the online config.
 */
public enum ScreenlockShowSetting {
    NONE,
    OFF,
    ON;

    /** Whether the server gives a default at all. */
    public final boolean hasSetting() {
        return this != NONE;
    }

    public final boolean isOn() {
        return this == ON;
    }
}
