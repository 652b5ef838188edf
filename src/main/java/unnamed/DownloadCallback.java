/*
 * Callbacks a download client supplies to report progress and outcome, to verify the file and to
 * choose the stash path.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {
  void onProgress(double value);
  void onSuccess();
  void onFailure();
  boolean verifyFile(File file);
  boolean isStashEnabled();
}
