/*
 * Load states of the clipboard search popup. A parsed reply ends in SUCCESS or FAIL, and a failed
 * request ends in ERROR.
 */
package unnamed;

public enum LoadState {
    NONE,
    IN_PROGRESS,
    FAIL,
    SUCCESS,
    ERROR
}
