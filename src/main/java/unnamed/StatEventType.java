package unnamed;

/**
 * Yes/no choices counted in the usage statistics.
 */
public enum StatEventType {
    DOWNLOAD_CONTINUE_DIALOG
}
