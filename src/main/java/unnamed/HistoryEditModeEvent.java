package unnamed;

/**
 * Asks the history panel and its sections to enter or leave edit mode. A silent event changes
 * nothing on screen.
 */
public final class HistoryEditModeEvent {
    public final boolean editMode;
    public final boolean silent;

    public HistoryEditModeEvent(boolean editMode, boolean silent) {
        this.editMode = editMode;
        this.silent = silent;
    }
}
