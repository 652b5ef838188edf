package unnamed;

/**
 * What a pushed-content update waits for: seconds of the current session, seconds of use in
 * total, a number of page navigations, or a Wi-Fi connection.
 */
public enum UpdateConditionType {
    SESSION_UP_TIME,
    TOTAL_UP_TIME,
    PAGE_NAVIGATED,
    WIFI_ONLY
}
