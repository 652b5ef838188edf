/*
 * Event bus subscriber for NewsflowPageView, registered in createView and unregistered in
 * onDetach. It refreshes changed grid items, switches the page in and out of edit mode, follows
 * the night mode setting and rebuilds or removes the feed when the feed setting changes.
 */
package unnamed;

import android.view.View;

import com.opera.android.favorites.FolderPreviewLayout;
import com.opera.android.settings.SettingsManager;

final class NewsflowEventHandler {
    private final BaseGridView cardPager;
    final NewsflowPageView owner;

    public NewsflowEventHandler(final NewsflowPageView owner, final BaseGridView cardPager) {
        this.owner = owner;
        this.cardPager = cardPager;
    }

    @Subscribe
    public final void onCardEvent(final FavoriteUpdatedEvent event) {
        if (event.item instanceof DisplayItem) {
            this.cardPager.refreshItem(event.item);
        }
    }

    @Subscribe
    public final void onNewsflowToggle(final EditModeEvent heightEvent) {
        // The collapsed flag makes repeated enable events do nothing, so the visibility event and
        // the grid, preview and feed changes happen once per switch into edit mode.
        if (heightEvent.enabled) {
            if (!this.owner.collapsed) {
                this.owner.collapsed = true;
                EventBus.post(new NewsflowVisibilityEvent(false));
                this.owner.cardPager.setEditMode(true);
                FolderPreviewLayout.setSharedEnabled(true);
                if (this.owner.newsflowView != null) {
                    this.owner.newsflowView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (this.owner.collapsed){

            // Runs only when the page was collapsed. It undoes the edit-mode changes, cancels any
            // drag in progress and, when the root's add item is not an AddFavoriteItem, inserts
            // root.addFavorite at index -1; the flag is cleared last.
            this.owner.cardPager.setEditMode(false);
            FolderPreviewLayout.setSharedEnabled(false);
            this.owner.scrollHelper.cancelDrag();
            FavoritesAdapter root = (FavoritesAdapter) PushedFavoriteManager.getInstance().getRoot();
            if (!(root.findAddItem() instanceof AddFavoriteItem)) {
                root.addChildAt(-1, root.addFavorite);
            }
            EventBus.post(new NewsflowVisibilityEvent(true));
            if (this.owner.newsflowView != null) {
                this.owner.newsflowView.setVisibility(View.VISIBLE);
            }
            this.owner.collapsed = false;
        }
    }

    @Subscribe
    public final void onNightModeChanged(final ThemeChangedEvent event) {
        final boolean newNightMode = SettingsManager.getInstance().getBooleanValue("night_mode");
        // Acts only on a real change; the new value is passed to the feed's setTabsEnabled when a
        // feed exists.
        if (newNightMode != this.owner.nightMode) {
            this.owner.nightMode = newNightMode;
            if (this.owner.newsflowView != null) {
                this.owner.newsflowView.setTabsEnabled(newNightMode);
            }
        }
    }

    @Subscribe
    public final void onSettingChanged(final NamedEvent event) {
        // updateNewsflow reads the setting itself, so the event only tells it to re-evaluate.
        if (event.name.equals("newsflow_enable")) {
            owner.updateNewsflow();
        }
    }
}
