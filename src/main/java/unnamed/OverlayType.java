package unnamed;

/**
 * What an overlay prompt belongs to: FLOW is the news feed's (the offline retry prompt).
 */
public enum OverlayType {
    FLOW
}
