package unnamed;

/**
 * Storage types of FavoriteStorage that are named rather than numbered.
 */
public enum StorageArea {
    GENERAL(0);

    private final int typeId;

    StorageArea(int typeId) {
        this.typeId = typeId;
    }

    public int typeId() {
        return this.typeId;
    }
}
