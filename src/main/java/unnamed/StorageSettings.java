package unnamed;

/**
 * Storage choices of the settings screen. With a removable SD card the screen offers the SD card
 * toggle; without one, the internal storage toggle.
 */
public final class StorageSettings {
    private static StorageSettings instance;

    private StorageSettings() {
    }

    public static synchronized StorageSettings getInstance() {
        if (instance == null) {
            instance = new StorageSettings();
        }
        return instance;
    }

    /** True when a removable storage root is mounted (SdCardUtils finds one). */
    public final boolean isSdcardSupported() {
        return !"sdcard_not_exist".equals(SdCardUtils.findStorageRoot());
    }
}
