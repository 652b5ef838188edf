/*
 * Enumerates three notification styles: big picture, banner and normal.
 */
package unnamed;

public enum NotificationStyle {
    BIG_PICTURE_NOTIFICATION,
    BANNER_NOTIFICATION,
    NORMAL_NOTIFICATION
}
