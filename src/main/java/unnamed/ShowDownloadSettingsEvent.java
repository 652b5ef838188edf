package unnamed;

/**
 * Asks the main activity to open the download settings page.
 */
public class ShowDownloadSettingsEvent {
}
