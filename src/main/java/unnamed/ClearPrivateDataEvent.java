package unnamed;

/**
 * Asks the browser to clear private data (cookies, form data, passwords, web storage); posted by the settings clear-data dialog, which resets the per-site lists itself.
 */
public final class ClearPrivateDataEvent {
}
