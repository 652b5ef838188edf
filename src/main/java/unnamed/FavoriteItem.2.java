package unnamed;

/**
 * A favorite sent or received in sync. A null field means that property is not carried.
 */
final class FavoriteItem extends SyncItem {
    String parentUuid;
    String newParentUuid;
    String title;
    String url;
    String description;
    boolean deleted;
}
