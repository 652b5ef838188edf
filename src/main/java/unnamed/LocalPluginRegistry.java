/*
 * Plugin registry backed by a manifest file in the plugin directory. load() points the
 * ManifestLoader at manifest.cfg and parses it, so that each valid line calls onPluginEntry. It
 * then starts a fresh manifest download and deletes APK files the manifest does not list.
 * onPluginEntry creates one PluginLoader per new manifest name and indexes it under every name the
 * loader reports. It starts an update when the stored checksum differs and Wi-Fi is up.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public final class LocalPluginRegistry extends PluginRegistry implements ManifestEntryListener {
  /**
   * Keyed by the names in PluginLoader.pluginNames; findPlugin looks here, not in the
   * manifest-keyed plugins map.
   */
  Hashtable<String, PluginLoader> pluginsByName = new Hashtable<>();
  ManifestLoader manifest;

  public LocalPluginRegistry() {
    super();
    manifest = new ManifestLoader(this);
  }

  /**
   * Delete all plugin files which don't have an entry in manifest.
   */
  private void scanPluginFiles() {
    File dir = new File(PluginHost.pluginDir.getPath());
    File[] children = dir.listFiles();
    if (children != null)
      for (File child : children)
        if (child.getName().toLowerCase(Locale.US).endsWith("apk") &&
            !manifest.entries.containsKey(child.getName())) FileUtils2.deleteFile(child);
  }

  @Override final PluginLoader findPlugin(String name) { return pluginsByName.get(name); }
  @Override final boolean isAvailable() { return manifest.manifestFile.exists(); }

  @Override public final void load() {
    manifest.manifestFile = new File(PluginHost.pluginDir.getPath(), "manifest.cfg");
    manifest.loadManifest();
    manifest.startDownload();
    // This runs after loadManifest so entries is filled; if reading the manifest failed, entries
    // is empty and every APK is deleted.
    scanPluginFiles();
  }

  @Override public final void onPluginEntry(String[] fields) {
    PluginLoader entry = super.plugins.get(fields[0]);
    // A name already registered is skipped, so reparsing the manifest after a download keeps the
    // existing loaders and their state.
    if (entry != null) return;

    PluginLoader plugin = new PluginLoader();
    /*
     * Fields are
     * 0. internal name
     * 2. MD5 signature of fields 0 and 1
     * 3. checksum
     */
    plugin.init(fields[0], AppEnvironment2.getMainActivity(), fields[4],
        Boolean.valueOf(fields[5]).booleanValue(), fields[1], fields[6]);
    ArrayList<String> internalNames = plugin.pluginNames;
    super.plugins.put(fields[0], plugin);
    for (String internalName : internalNames) pluginsByName.put(internalName, plugin);

    // An update starts only when the checksum differs, Wi-Fi is up, this plugin is not already
    // downloading, and the plugin is LOADED or LOCAL.
    if (!TextUtils.equals(plugin.readChecksum(), fields[3]) &&
        DeviceInfoUtils.isWifiConnected(AppEnvironment2.getMainActivity()) && (plugin.downloader == null ||
        !plugin.downloader.isDownloading()) && (plugin.state == PluginState.LOADED ||
        plugin.state == PluginState.LOCAL)) plugin.startDownload(false);
  }
}
