package unnamed;

/**
 * Asks the main activity to open the settings info page; posted from the settings screen.
 */
public final class ShowSettingsInfoEvent {
}
