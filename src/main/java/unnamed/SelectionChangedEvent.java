package unnamed;

/**
 * Posted by a panel in edit mode after its selection changed: how many rows are checked and
 * whether all of them are.
 */
public final class SelectionChangedEvent {
    public final int count;
    public final boolean allSelected;

    public SelectionChangedEvent(int count, boolean allSelected) {
        this.count = count;
        this.allSelected = allSelected;
    }
}
