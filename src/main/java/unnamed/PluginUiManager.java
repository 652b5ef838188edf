/*
 * Lazy singleton holding the download panel now shown, or null; PluginHost sets it and the panel
 * clears it on detach.
 */
package unnamed;

public final class PluginUiManager {
  private static PluginUiManager instance = null;
  PluginDownloadFragment panel;

  public static PluginUiManager getInstance() {
    if (instance == null) instance = new PluginUiManager();
    return instance;
  }
}
