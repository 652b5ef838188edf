/*
 * Callbacks from PluginLoader: progress during download, onDownloaded after success, onLoaded
 * after install, and onInstalled from the download-failure path.
 */
package unnamed;

public interface PluginListener {
	void onDownloaded(PluginLoader pluginLoader);

	void onInstalled(PluginLoader pluginLoader);

	void onLoaded(PluginLoader pluginLoader);

	void onProgress(PluginLoader pluginLoader, double d);
}
