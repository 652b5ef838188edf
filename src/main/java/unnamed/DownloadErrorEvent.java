package unnamed;

/**
 * Posted when a download could not be found, for the error toast.
 */
public class DownloadErrorEvent {
}
