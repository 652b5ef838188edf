package unnamed;

/**
 * Hears a drag run by a DragController. Positions are relative to the controller's source view.
 * onDragExit comes when the drag leaves the source view; onDrop only for a release inside it.
 * Every drag ends with onDragEnd, after onDrop or onDragCancel.
 */
public interface DragListener {
    void onDragStart(Object item);

    void onDragMove(float x, float y);

    void onDragExit(Object item);

    void onDrop(Object item, float x, float y);

    void onDragCancel();

    void onDragEnd(Object item);
}
