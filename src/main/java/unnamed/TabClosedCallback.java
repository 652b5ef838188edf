package unnamed;

import com.opera.android.TabContainer;

/**
 * Gets the last capture of a tab that was closed and then takes the tab out of the tab menu and
 * its saved thumbnails.
 */
public final class TabClosedCallback implements LoadCallback {
    final TabContainer container;
    final Tab tab;

    public TabClosedCallback(TabContainer container, Tab tab) {
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void onResult(PageLoadResult result) {
        TabContainer.getBitmapCache().providers.remove(tab.hashCode());
        container.removeTab(tab, true);
    }
}
