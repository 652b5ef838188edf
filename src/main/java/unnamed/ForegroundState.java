/*
 * Whether the app is in the foreground or the background.
 */
package unnamed;

public enum ForegroundState {
    BACKGROUND,
    FOREGROUND
}
