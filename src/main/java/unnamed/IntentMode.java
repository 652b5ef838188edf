package unnamed;

/**
 * Why the start activity is launched, carried in the launching intent by {@link IntentExtras}.
 */
public enum IntentMode {
    ENTER_NEWSFLOW_MODE,
    BOOKMARK_HOMESCREEN_SHORTCUT,
    CLIPBOARD_SEARCH,
    CNM_MESSAGE
}
