/*
 * Base for plugin registries, holding PluginLoaders keyed by name in plugins. Subclasses supply
 * load and findPlugin. broadcast sends a property to every plugin, and putPluginInfo merges the
 * getPluginInfo JSON of each usable plugin into the caller's object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginRegistry {
  protected HashMap<String, PluginLoader> plugins = new HashMap<>();

  PluginRegistry() { }

  public abstract void load();
  abstract PluginLoader findPlugin(String url);

  boolean isAvailable() { return true; }
  final void broadcast(String prop, Object arg) {
    for (PluginLoader plugin : plugins.values()) plugin.setProperty(prop, arg);
  }

  public final void putPluginInfo(JSONObject json) throws JSONException {
    for (PluginLoader plugin : plugins.values()) {
      PluginState state = plugin.state;
      // LOCAL plugins are loaded here as a side effect, and any that fail to load are skipped.
      if (state == PluginState.LOCAL && plugin.load() || state == PluginState.LOADED) {
        Object[] result = plugin.getProperty("getPluginInfo");
        if (result == null || result.length <= 0 || !((result[0]) instanceof JSONObject)) continue;
        JSONObject val = (JSONObject) result[0];
        Iterator<String> iter = val.keys();
        while (iter.hasNext()) {
          String key = iter.next();
          // A key from a later plugin overwrites the same key from an earlier one, following the
          // map's iteration order.
          json.put(key, val.get(key));
        }
      }
    }
  }
}
