package unnamed;

/**
 * The settings whose switching on or off is reported to the statistics server.
 */
public enum SettingStatType {
    SAVE_TRAFFIC,
    AD_BLOCK,
    AD_BLOCK_NOTICE,
    SCREENLOCK_NOTIF_TOGGLE,
    NOTIF_BAR_TOGGLE,
    REFRESH_NEWS_ONLY_WIFI
}
