/*
 * Reacts to network-change events by starting a manifest download when Wi-Fi is connected and no
 * manifest file is on disk yet, with a cap on how many attempts it makes.
 */
package unnamed;

final class ConnectivityListener {
  final ManifestLoader manager;

  ConnectivityListener(ManifestLoader m) { manager = m; }

  @Subscribe
  public final void onConnectionChanged(NetworkStateEvent event) {
    // Retry while no more than 20 attempts have been made
    if (manager.updateAttempts <= 20) {
      // Once manifestExists becomes true it is never checked again, so the file check costs
      // nothing after the first success.
      if (!manager.manifestExists) manager.manifestExists = manager.manifestFile.exists();
      if (event.connected && event.wifi && !manager.manifestExists) {
        manager.startDownload();
        ++manager.updateAttempts;
      }
    }
  }
}
