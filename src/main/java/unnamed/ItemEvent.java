/*
 * Event posted on the EventBus with a joke id when the detail fragment pops itself.
 */
package unnamed;

public class ItemEvent {
    public final String itemId;

    public ItemEvent(final String itemId) {
        this.itemId = itemId;
    }
}
