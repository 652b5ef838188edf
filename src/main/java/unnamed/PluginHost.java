/*
 * Singleton entry point that turns plugin URIs into launches. launch() finds the plugin in the
 * registry. It then either shows a PluginDownloadFragment while a REMOTE plugin loads, or opens a
 * LOCAL or LOADED plugin through openPlugin. As the PluginListener set on each launched plugin, it
 * routes progress, install and download callbacks to the panel held by PluginUiManager. onLoaded
 * appends a user-agent suffix supplied by the plugin, and openPlugin defers the launch through the
 * EventBus, using the launching flag to drop repeated opens.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import java.io.File;
import java.util.Locale;

public final class PluginHost implements UrlHandler3, PluginListener {
  public PluginLoader currentPlugin;
  public PluginRegistry registry;

  /**
   * Set by openPlugin and cleared when PluginLaunchTask finishes; while it is true, further
   * openPlugin calls are ignored.
   */
  boolean launching;

  private static PluginHost instance;

  /**
   * Must be set before the registry's load() runs, because the manifest and APK paths are built
   * from it.
   */
  public static File pluginDir;

  private PluginHost() { registry = new LocalPluginRegistry(); }

  /**
   * Created lazily; the constructor also creates the registry along with its ManifestLoader and
   * connectivity subscription.
   */
  public static PluginHost getInstance() {
    if (instance == null) instance = new PluginHost();
    return instance;
  }

  @Override public final boolean handleUrl(String url) { return launch(url, null); }

  /**
   * Callbacks reach the panel only if it shows this same plugin; otherwise they are dropped.
   */
  @Override public final void onProgress(PluginLoader plugin, double progress) {
    PluginUiManager uiManager = PluginUiManager.getInstance();
    if (uiManager.panel != null && uiManager.panel.getPlugin() == plugin) uiManager.panel.setProgress(progress);
  }

  @Override public final void onInstalled(PluginLoader plugin) {
    PluginUiManager uiManager = PluginUiManager.getInstance();
    if (uiManager.panel != null && uiManager.panel.getPlugin() == plugin) uiManager.panel.setCompleted(true);
  }

  @Override public final void onDownloaded(PluginLoader plugin) {
    PluginUiManager uiManager = PluginUiManager.getInstance();
    if (uiManager.panel != null && uiManager.panel.getPlugin() == plugin) uiManager.panel.cancelDownload();
  }

  public final boolean launch(String uri, Bundle extras) {
    String[] fields = uri.split("://");
    if (fields.length < 2) return false;
    boolean isAction = fields[0].toLowerCase(Locale.US).equals("action");
    // Action URIs need the manifest; without it a toast says "downloading" when connected or
    // "unavailable" when offline.
    if (isAction && !registry.isAvailable()) {
      int msgRes = DeviceInfoUtils.isConnected(AppEnvironment2.getMainActivity()) ? R.string.plugin_downloading :
          R.string.plugin_unavailable;
      ToastUtils.makeText(AppEnvironment2.getMainActivity(), msgRes, Toast.LENGTH_SHORT).show();
      return false;
    }
    PluginLoader plugin = registry.findPlugin(isAction ? uri : fields[0]);
    if (plugin == null) return false;
    plugin.extras = extras;
    plugin.listener = this;
    if (plugin.downloader != null) plugin.onProgress(plugin.downloader.progress);

    PluginState state = plugin.state;
    if (state == PluginState.REMOTE) {
      if (!plugin.load()) return false;
      // pluginName is set only after load() succeeds, and it holds the full URI.
      plugin.pluginName = uri;

      PluginUiManager uiManager = PluginUiManager.getInstance();
      // An existing panel is closed before the new one takes its place.
      if (uiManager.panel != null) uiManager.panel.closePanel();

      uiManager.panel = new PluginDownloadFragment(plugin);
      if (uiManager.panel != null) {
        FragmentManager fm = AppEnvironment2.getMainActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content_light, uiManager.panel);
        ft.addToBackStack("LPBN");
        ft.commit();
        // Running the pending transaction now means the panel's onCreateView has run before this
        // method returns.
        fm.executePendingTransactions();
      }
      return true;
    } else if (state == PluginState.LOCAL && plugin.load() || state == PluginState.LOADED) {
      plugin.pluginName = uri;
      openPlugin(plugin);
      return true;
    }
    return false;
  }

  final public boolean dispatchKey(String name, int num, KeyEvent e) {
    // Forwards a key as a property call on the open plugin, and returns false when no plugin is
    // open.
    return currentPlugin != null && currentPlugin.setProperty(name, Integer.valueOf(num), e);
  }

  @Override public final void onLoaded(PluginLoader plugin) {
    Object[] agent = plugin.getProperty("ua");
    // The user agent comes from the plugin's ua property and is ignored unless its first element
    // is a non-empty String.
    if (agent == null || agent.length <= 0 || !(agent[0] instanceof String)) return;
    String ua = (String) agent[0];
    if (TextUtils.isEmpty(ua)) return;
    // The suffix is appended to the existing extra user-agent string, so "A" plus "B" gives "A B";
    // the result is saved in settings and applied to web views.
    ua = SettingsManager.getInstance().getExtraUserAgentString() + " " + ua;
    WebviewBrowserView.setCustomUserAgentSuffix(ua);
    SettingsManager.getInstance().setExtraUserAgent(ua);
    UserAgents.storePrefixedString(ua);
  }

  public final void openPlugin(PluginLoader plugin) {
    // Only one launch runs at a time; the flag stays set until PluginLaunchTask.run clears it.
    if (launching) return;
    launching = true;
    EventBus.post(new DeferredAction(new PluginLaunchTask(this, plugin)));
    PluginEventNames.getInstance();
    EventLogger.logEventByTypeWithValue(EventScope.UI, EventType.PLUGIN_PV,
        (Object) (PluginEventSuffix.PV.getName() + PluginEventNames.prefix(plugin.pluginName)));
    PluginType pt = PluginStatsEvent.typeOf(plugin.pluginName);
    if (pt != PluginType.TYPE_UNKNOWN)
      OupengStatsReporter.reportEvent(new PluginStatsEvent(pt, PluginAction.ACTION_LAUNCH));
    PluginTracker.track(plugin.pluginName);
  }
}
