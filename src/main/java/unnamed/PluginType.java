package unnamed;

/**
 * The plugins that usage statistics are kept for. Every other plugin is TYPE_UNKNOWN and is not
 * reported.
 */
public enum PluginType {
    TYPE_UNKNOWN(null),
    TYPE_SHARER("action://sharer");

    /* The action:// URL the plugin is opened with */
    final String url;

    PluginType(String url) {
        this.url = url;
    }
}
