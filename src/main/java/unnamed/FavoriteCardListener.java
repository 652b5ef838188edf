/*
 * Routes grid item callbacks of the folder edit fragment: a long press or drag starts dragging the
 * item through the fragment's main drag controller, and a click asks the item for a throttled
 * refresh.
 */
package unnamed;

import android.view.View;

final class FavoriteCardListener implements GridItemCallback {
    final FavoriteEditFragment owner;

    FavoriteCardListener(final FavoriteEditFragment owner) {
        this.owner = owner;
    }

    public final void onItemLongPressed(final View dragView, final DisplayItem entry) {
        // dragHelperMain exists only between the fragment's onResume and onPause, which is also
        // when this listener is installed on the grid.
        this.owner.cardPager.startDrag(dragView, entry, this.owner.dragHelperMain);
    }

    public final void onItemDragged(final View dragView, final DisplayItem entry) {
        this.owner.cardPager.startDrag(dragView, entry, this.owner.dragHelperMain);
    }

    public final void onItemClicked(final DisplayItem entry) {
        entry.refreshThrottled();
    }
}
