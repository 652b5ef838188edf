/*
 * Notification behavior levels: none, silent, or normal.
 */
package unnamed;

public enum NotificationMode {
    NONE,
    SILENTLY,
    NORMAL
}
