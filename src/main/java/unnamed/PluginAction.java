package unnamed;

/**
 * What happened to a plugin, for PluginStatsEvent.
 */
public enum PluginAction {
    ACTION_LAUNCH,
    ACTION_DOWNLOAD_REQUEST,
    ACTION_DOWNLOAD_SUCCESS,
    ACTION_DOWNLOAD_SERVER_ERROR,
    ACTION_DOWNLOAD_CANCELED
}
