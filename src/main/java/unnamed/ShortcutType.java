package unnamed;

/**
 * Defines the type of pre-defined shortcut
 *
 */
public enum ShortcutType {
    /**
     * The name is the key recorded in the shortcut tracking setting, so keep it comma-free.
     */
    NEWSFLOW("newsflow");

    private String mName;

    ShortcutType(String name) {
        mName = name;
    }

    public final String getName() {
        return mName;
    }
}
