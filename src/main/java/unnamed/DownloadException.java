/*
 * Checked exception pairing a DownloadError kind with a message.
 */
package unnamed;

public final class DownloadException extends Exception {
   public final DownloadError error;

   public DownloadException(DownloadError error, String message) {
      super(message);
      this.error = error;
   }
}
