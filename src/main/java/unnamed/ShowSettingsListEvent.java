package unnamed;

/**
 * Asks the main activity to open the site-list settings (per-site allow and deny lists); posted from the settings screen.
 */
public final class ShowSettingsListEvent {
}
