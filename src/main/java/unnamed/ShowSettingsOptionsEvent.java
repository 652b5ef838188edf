package unnamed;

/**
 * Asks the main activity to open the more-options settings page; posted from the settings screen.
 */
public final class ShowSettingsOptionsEvent {
}
