package unnamed;

/**
 * Records local changes for the next sync: flag bits on an item, a new item by uuid, a removed
 * item, and flush to save what was recorded.
 */
interface SyncChangeListener {
    void flush();

    void setFlags(int itemId, int flags);

    void addItem(String uuid);

    void removeItem(int itemId);
}
