package unnamed;

/**
 * Asks the main activity to open the account (login or sync settings) screen; posted from the settings account row.
 */
public final class ShowAccountEvent {
}
