/*
 * Reads and refreshes the plugin manifest. loadManifest parses manifestFile line by line, keeps
 * only lines with seven semicolon-separated fields whose MD5 check matches, and passes each one to
 * the listener. startDownload sends the current manifest text and device details as query
 * parameters and downloads the reply over manifestFile through DownloadTask3; onSuccess then
 * parses it again. manifestFile must be set before either method is called. The constructor
 * registers a ConnectivityListener that retries downloads.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

final class ManifestLoader implements DownloadCallback {
  /**
   * Only ConnectivityListener increments this; the download started by the registry's load() is
   * not counted.
   */
  int updateAttempts;
  boolean manifestExists;
  File manifestFile;
  HashMap<String, String[]> entries = new HashMap<>();
  private DownloadTask3 downloader;
  private ManifestEntryListener listener;

  public ManifestLoader(ManifestEntryListener e) {
    downloader = new DownloadTask3();
    listener = e;
    EventBus.register(new ConnectivityListener(this), EventThread.Main);
  }

  final void loadManifest() {
    BufferedReader reader = null;
    File file = manifestFile;
    try {
      reader = new BufferedReader(new FileReader(file));
      String line;
      while ((line = reader.readLine()) != null) {
        String[] fields = line.split(";");
        if (fields.length != 7) continue;
        String hash = fields[0] + fields[1] + "MANIFEST_SALT_PLACEHOLDER";
        // Field 2 must equal the MD5 of fields 0 and 1 followed by a fixed salt string; lines that
        // fail this or the count check are skipped without notice.
        if (!DataUtils.hashString(hash, "MD5").equals(fields[2])) continue;
        // Stored as name to fields 1, 3, 4 and 6; fields 2 and 5 are not kept.
        entries.put(fields[0], new String[] { fields[1], fields[3], fields[4], fields[6] });
        listener.onPluginEntry(fields);
      }
    } catch (IOException ignored) { entries.clear(); } finally {
      IoUtils.closeAll(new Closeable[] { reader });
    }
  }

  final void startDownload() {
    File mf = manifestFile;
    // With no manifest on disk, an empty m parameter is sent.
    String manifest = mf.exists() ? FileUtils2.readFile(mf) : "";
    long total = DeviceInfoUtils.getInternalStorageTotalKb();
    // A reported total of zero skips the download entirely.
    if (total != 0) {
      String from = "unknown";
      String packageName = AppEnvironment2.getMainActivity().getPackageName();
      if (packageName.startsWith("com.example.browser")) from = "hoop";
      else if (packageName.startsWith("com.example.mini.android")) from = "tor";

      String url = Uri.parse("http://plugins.example/manifest.php").buildUpon()
          .appendQueryParameter("u", DeviceInfoUtils.getDefaultUserAgent(AppEnvironment2.
              getMainActivity())).appendQueryParameter("d", DeviceInfoUtils.getCpuAbi()).
              appendQueryParameter("v", DeviceInfoUtils.getAppVersionOrNone(AppEnvironment2.
              getMainActivity())).appendQueryParameter("m", manifest).appendQueryParameter("from",
              from).build().toString();
      // The reply replaces manifestFile directly, because stash is disabled and verifyFile accepts
      // every file.
      downloader.start(manifestFile, UrlFilter2.filter(url), this);
    }
  }

  @Override public final void onFailure() { }
  @Override public final boolean isStashEnabled() { return false; }
  @Override public final boolean verifyFile(File file) { return true; }
  @Override public final void onProgress(double value) { }

  /**
   * Parsing again adds to entries without clearing them, and onPluginEntry skips names it already
   * has.
   */
  @Override public final void onSuccess() { loadManifest(); }
}
