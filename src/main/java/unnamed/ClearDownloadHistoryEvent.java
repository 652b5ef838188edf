package unnamed;

/**
 * Asks the downloads owner to clear the download history; posted by the settings clear-data dialog.
 */
public final class ClearDownloadHistoryEvent {
}
