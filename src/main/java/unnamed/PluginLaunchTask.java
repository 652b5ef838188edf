/*
 * Deferred job that shows a plugin and then clears PluginHost.launching on every path through
 * run(). Only TAB-mode plugins get a tab. An existing tab is activated; if there is none, a new
 * BootOverlayController tab is created when the tab count is below the core count, and otherwise a
 * TabLimitEvent is posted.
 */
package unnamed;

import com.opera.android.browser.BrowserFragment;

final class PluginLaunchTask implements Runnable {
  final PluginHost host;
  final PluginLoader plugin;

  PluginLaunchTask(PluginHost host, PluginLoader plugin) {
    this.host = host;
    this.plugin = plugin;
  }

  @Override public final void run() {
    if (plugin.displayMode == DisplayMode.TAB) {
      TabManager tabManager = AppEnvironment2.getMainActivity().getTabManager();
      BootOverlayController tab = plugin.tab;
      if (tab != null) tabManager.activateTab(tab);
      else if (tabManager.getTabCount() < DeviceInfoUtils.getMaxCores()) {
        tab = new BootOverlayController((BrowserFragment) tabManager, plugin);
        plugin.setTab(tab);
        // If any open tab is already a BootOverlayController, the new tab is not opened, although
        // setTab has already attached it to the plugin.
        for (Tab t : tab.browserFragment.tabs) if (t instanceof BootOverlayController) {
          host.launching = false;
          return;
        }
        tab.browserFragment.openTab(null, tab, true);
      } else EventBus.post(new TabLimitEvent());
    }
    host.launching = false;
  }
}
