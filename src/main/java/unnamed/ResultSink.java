/*
 * Receives outgoing request data: LinkHandler sends its id with state text, removals and items.
 */
package unnamed;

public interface ResultSink {
    void removeItem(int linkHandlerId);

    void updateItem(int linkHandlerId, String state);

    void addItem(SyncItem object);

    void notifyRemoved(int linkHandlerId);

    void notifyUpdated(int linkHandlerId);
}
