package unnamed;

/**
 * Asks the main activity to open the news channel settings.
 */
public class ShowNewsChannelSettingsEvent {
}
