package unnamed;

/**
 * A null DragHelper.listener means drag start and stop go unreported.
 */
public interface DragStateListener
{
    /**
     * Called when dragging of the attached view starts or stops.
     * 
     * @param dragging
     *            true if dragging has started, false if it has stopped.
     */
    void onDragStateChanged(boolean dragging);
}
