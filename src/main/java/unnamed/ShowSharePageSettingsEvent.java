package unnamed;

/**
 * Asks the main activity to open the share-page settings; posted once the share data has loaded.
 */
public final class ShowSharePageSettingsEvent {
}
