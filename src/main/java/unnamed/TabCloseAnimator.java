package unnamed;

/**
 * Closes all tabs of a tab list with an animation: the thumbnails shrink away and then the menu
 * closes every tab.
 */
public final class TabCloseAnimator {
    public final TabHVListView listView;

    public TabCloseAnimator(TabHVListView listView) {
        this.listView = listView;
    }

    /** Called when the last thumbnail is gone. */
    final void onTabsOut() {
        TabMenuControl menu = listView.container.menu;
        if (menu != null) {
            menu.scheduleFocus();
        }
    }
}
