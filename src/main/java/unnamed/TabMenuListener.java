package unnamed;

/**
 * Hears what the user does in the tab menu.
 */
public interface TabMenuListener {
    void onShowTabMenu();

    void onHideTabMenu(TabMenuView menu);

    void onTabClicked(Tab tab);

    void onAddTabClicked(Tab activeTab);

    void onCloseTabClicked(Tab tab);

    void onCloseAllTabsClicked();
}
