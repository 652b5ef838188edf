package unnamed;

/**
 * Told by AdbConfigManager when a freshly downloaded ad-block database is in place; the argument
 * is the database file's path.
 */
interface AdbDbListener {
    void onDbReady(String message);
}
