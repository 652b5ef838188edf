package unnamed;

/**
 * Values mirrored into PersistentSettings whose app-side copy can be lost with a data clear: the
 * two notification toggles (see NotificationKeyMap) and the stats first-launch flag. A stats event
 * names the one whose copies were found to disagree.
 */
public enum NotificationSetting {
    NOTIF_BAR_TOGGLE,
    SCREENLOCK_NOTIF_TOGGLE,
    STATS_FIRSTLAUNCH
}
