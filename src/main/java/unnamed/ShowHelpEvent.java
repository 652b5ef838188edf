package unnamed;

/**
 * Asks the main activity to open the help page; posted from the settings help row.
 */
public final class ShowHelpEvent {
}
