/*
 * Event bus subscriber owned by FavoriteEditFragment, registered in its onAttach and unregistered
 * in onDetach: a folder close event or removal of the edited folder commits the title and closes
 * the popup, and an edit-mode event toggles the grid's edit mode.
 */
package unnamed;

final class FavoriteEventHandler {
    final FavoriteEditFragment owner;

    private FavoriteEventHandler(final FavoriteEditFragment owner) {
        this.owner = owner;
    }

    FavoriteEventHandler(final FavoriteEditFragment owner, final byte marker) {
        this(owner);
    }

    @Subscribe
    public final void onVisibilityChanged(final FolderCloseEvent visibilityEvent) {
        // animated is set before committing so onCreateAnimator sees the requested mode when the
        // fragment exits.
        this.owner.animated = visibilityEvent.animate;
        this.owner.commitFolderName();
    }

    @Subscribe
    public final void onEntryRemoved(final ItemRemovedEvent removeEvent) {
        // Matched by identity. The fragment's entry is nulled first so commitFolderName does not
        // write the title into the removed folder.
        if (removeEvent.item == this.owner.entry) {
            this.owner.entry = null;
            this.owner.commitFolderName();
        }
    }

    @Subscribe
    public final void onFolderVisibility(final EditModeEvent visibilityEvent) {
        this.owner.setFolderVisible(visibilityEvent.enabled);
    }
}
