package unnamed;

/**
 * Mutable Item box; the no-argument constructor leaves item null.
 */
public class ItemHolder {
    public Item item;

    public ItemHolder() {
    }

    public ItemHolder(Item item) {
        this.item = item;
    }
}
