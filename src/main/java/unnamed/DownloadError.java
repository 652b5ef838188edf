/*
 * Failure kinds for downloads, each with a short text returned by getString. Four of them use as
 * that text the HTTP status code they stand for, and DownloadException carries one kind.
 */
package unnamed;

public enum DownloadError {
   UNHANDLED_ERROR("UnhandledError"),
   UNHANDLED_SERVER_STATUS("UnhandledServerStatus"),
   HTTP_AUTHENTICATE_FAILED("401"),
   PROXY_AUTHENTICATE_FAILED("407"),
   PRECONDITION_FAILED("412"),
   RANGE_NOT_SATISFIABLE("416"),
   NET_IOEXCEPTION("NetIOException"),
   NET_WIFI_IS_OFF("WifiIsOff"),
   FILE_IOEXCEPTION("FileIOExc"),
   DOWNLOAD_RESTART("Restart"),
   INTERRUPTED("Interrupted"),
   DOWNLOAD_NEED_RETRY("Retry"),
   FILE_BROKEN("FileBroken"),
   HTTP_NEED_REDIRECT("Redirect");

   private final String text;

   private DownloadError(String text) {
      this.text = text;
   }

   public final String getString() {
      return this.text;
   }
}
