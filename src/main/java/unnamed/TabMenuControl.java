package unnamed;

/**
 * What the browser asks of the tab menu: which tabs it shows, loading a tab, and saving the tab
 * thumbnails and tab history.
 */
public interface TabMenuControl {
    void setListener(TabMenuListener listener);

    void setTabManager(BrowserHost tabManager);

    /** The user picked the tab in the menu. */
    void onTabRemoved(Tab removedTab);

    void loadTab(Tab tab, LoadOption option, LoadCallback callback);

    /** Drops the view that would get focus back and closes all tabs. */
    void scheduleFocus();

    /** Writes the thumbnails of the changed tabs now. */
    void reloadTabs();

    /** Writes the tab history; background saving stops. */
    void saveHistory();

    void enableBackgroundSave();

    /** The user closed a tab from the menu. */
    void onCloseTab(Tab tab);

    void onDragEnded();
}
