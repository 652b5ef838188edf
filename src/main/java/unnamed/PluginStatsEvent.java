package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event for a known plugin: its type and what happened to it.
 */
public final class PluginStatsEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final PluginType type;
    private final PluginAction action;

    public PluginStatsEvent(PluginType type, PluginAction action) {
        this.type = type;
        this.action = action;
    }

    /**
     * The type whose URL is the plugin name; TYPE_UNKNOWN for any other name.
     */
    public static PluginType typeOf(String pluginName) {
        for (PluginType type : PluginType.values()) {
            if (type.url != null && type.url.equals(pluginName)) {
                return type;
            }
        }
        return PluginType.TYPE_UNKNOWN;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "plugin");
            json.put("plugin", type.name());
            json.put("action", action.name());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
