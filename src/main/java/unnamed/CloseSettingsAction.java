package unnamed;

/**
 * Posted when the settings page closes, so the start page layout is refreshed.
 */
public class CloseSettingsAction {
}
