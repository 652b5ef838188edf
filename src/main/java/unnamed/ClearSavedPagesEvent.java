package unnamed;

/**
 * Asks the saved-pages owner to delete all saved pages; posted by the settings clear-data dialog.
 */
public final class ClearSavedPagesEvent {
}
