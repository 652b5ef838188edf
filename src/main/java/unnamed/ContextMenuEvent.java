package unnamed;

/**
 * Statistics event for a context menu action; name says where it came from.
 */
public class ContextMenuEvent {
    public final String name;

    public ContextMenuEvent(String name) {
        this.name = name;
    }
}
