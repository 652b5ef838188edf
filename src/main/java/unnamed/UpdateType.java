package unnamed;

/**
 * What an {@link UpdateEvent} asks the action bar to do: refresh its alignment view, or align it
 * to the action bar.
 */
public enum UpdateType {
    UPDATE,
    ALIGN_TO_ACTION_BAR
}
