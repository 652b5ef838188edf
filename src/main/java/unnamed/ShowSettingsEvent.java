package unnamed;

/**
 * Asks the main activity to open the settings page.
 */
public class ShowSettingsEvent {
}
