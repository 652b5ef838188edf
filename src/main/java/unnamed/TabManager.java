package unnamed;

/**
 * Owns the open tabs and routes commands to the active one.
 */
public interface TabManager {
    Tab getActiveTab();

    /**
     * The active tab's controller, or null when the active tab has none.
     */
    TabController getTabController();

    void activateTab(Tab tab);

    int getTabCount();

    void openUrl(String url, OpenSource source);

    void navigateHistory(int offset);

    void updateFind(String text);

    void findNext();

    void findPrevious();

    void cancelFind();
}
