package unnamed;

/**
 * Posted to close the dialogs that are open over the page, such as the favorite rename dialog.
 */
public final class HideDialogsEvent {
}
