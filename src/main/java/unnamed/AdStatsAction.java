package unnamed;

/**
 * What happened to an ad, as named in ad statistics.
 */
public enum AdStatsAction {
    REQUEST_AD,
    DISPLAY_AD,
    CLICKED_AD
}
