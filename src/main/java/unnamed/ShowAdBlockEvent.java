package unnamed;

/**
 * Asks the main activity to open the ad-block settings; posted from the settings ad-block row.
 */
public final class ShowAdBlockEvent {
}
