package unnamed;

/**
 * Where an ad is shown, sent with its view and click reports.
 */
public enum AdPlacement {
    NEWSFLOW,
    DETAIL,
    NONE
}
