package unnamed;

/**
 * Read-only view of a feed's rows, as the presenters and decorations read them.
 */
public interface ItemCollection {
    int size();

    /**
     * The row at the index, or null for an index outside the collection.
     */
    FlowItem get(int index);
}
