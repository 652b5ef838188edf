package unnamed;

/**
 * Broadcasted event for item removed in favorite manager.
 */
public class ItemRemovedEvent {
    public final DisplayItem item;

    public ItemRemovedEvent(DisplayItem item) {
        this.item = item;
    }
}
