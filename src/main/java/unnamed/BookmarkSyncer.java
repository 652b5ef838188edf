package unnamed;

/**
 * Records local bookmark changes for sync: an entry added by id, an entry known by uuid together
 * with whether it is deleted, besides the changes every sync listener records.
 */
public interface BookmarkSyncer extends SyncChangeListener {
    void addItem(int id);

    void addItemWithFlag(String uuid, boolean deleted);
}
