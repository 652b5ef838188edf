/*
 * Drag listener for the edit fragment's main controller; the only event it acts on is a drag
 * leaving the source, which closes the folder popup.
 */
package unnamed;

final class FavoriteSwipeListener implements DragListener {
    final FavoriteEditFragment owner;

    FavoriteSwipeListener(final FavoriteEditFragment owner) {
        this.owner = owner;
    }

    public final void onDragCancel() {
    }

    public final void onDragMove(final float offsetX, final float offsetY) {
    }

    public final void onDragStart(final Object entry) {
    }

    public final void onDragExit(final Object entry) {
        // Every dragged object is cast to DisplayItem; only an enabled item commits the title and
        // posts the popup event through commitFolderName.
        if (((DisplayItem) entry).isEnabled()) {
            this.owner.commitFolderName();
        }
    }

    public final void onDragEnd(final Object viewEntry) {
    }

    public final void onDrop(final Object entry, final float offsetX, final float offsetY) {
    }
}
