package unnamed;

import android.net.Uri;

/**
 * Builds the values logged with the PLUGIN_* event types: the plugin's name, taken from its
 * action:// URL ("action://sharer" gives "sharer_"), followed by a PluginEventSuffix.
 */
public final class PluginEventNames {
    private static final PluginEventNames instance = new PluginEventNames();

    private PluginEventNames() {
    }

    public static PluginEventNames getInstance() {
        return instance;
    }

    public static String prefix(String pluginName) {
        String host = Uri.parse(pluginName).getHost();
        return (host != null ? host : pluginName) + "_";
    }

    /** The value logged when a plugin download is requested from its entrance. */
    public static String requestName(String pluginName) {
        return prefix(pluginName) + PluginEventSuffix.DW_REQUEST.getName();
    }
}
