package unnamed;

/**
 * Defines where a URL should be opened.
 */
public enum OpenTarget {
    /** Open in current tab. */
    CURRENT_TAB,
    
    /** Open in a new tab in foreground. */
    NEW_TAB_FOREGROUND,
    
    /** Open in a new tab in background. */
    NEW_TAB_BACKGROUND
}
