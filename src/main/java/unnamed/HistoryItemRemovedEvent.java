package unnamed;

/**
 * Posted for each history row deleted from the panel; inEditMode tells whether the row was in
 * edit mode then.
 */
public final class HistoryItemRemovedEvent {
    public final boolean inEditMode;

    public HistoryItemRemovedEvent(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }
}
