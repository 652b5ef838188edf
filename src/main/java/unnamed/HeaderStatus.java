package unnamed;

/**
 * What the pull-to-refresh header shows: the pull and release hints, going home, refreshing and
 * the refresh result.
 */
public enum HeaderStatus {
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    RELEASE_TO_HOME,
    GOING_HOME,
    REFRESHING,
    REFRESH_SUCCESS,
    REFRESH_FAIL
}
