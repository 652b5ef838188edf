/*
 * Drag listener for the edit fragment's grid controller: start, move, drop and end are forwarded
 * to the fragment's DragPageScroller so dragged items can move between pages, while cancel and
 * exit are ignored.
 */
package unnamed;

final class FavoriteScrollListener implements DragListener {
    final FavoriteEditFragment owner;

    FavoriteScrollListener(final FavoriteEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragCancel() {
    }

    @Override
    public final void onDragMove(final float offsetX, final float offsetY) {
        // scrollSync lives from onCreateView to onDestroyView, and this listener is installed only
        // between onResume and onPause, inside that span.
        this.owner.scrollSync.onDragMove(offsetX, offsetY);
    }

    @Override
    public final void onDragStart(final Object viewEntry) {
        this.owner.scrollSync.onDragStart(viewEntry);
    }

    @Override
    public final void onDragExit(final Object viewEntry) {
    }

    @Override
    public final void onDrop(final Object viewEntry, final float offsetX, final float offsetY) {
        this.owner.scrollSync.onDrop(viewEntry, offsetX, offsetY);
    }

    @Override
    public final void onDragEnd(final Object viewEntry) {
        this.owner.scrollSync.onDragEnd(viewEntry);
    }
}
