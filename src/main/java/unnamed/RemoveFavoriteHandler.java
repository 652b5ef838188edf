package unnamed;

/**
 * Removes the favorite or folder that the speed-dial grid's remove button (after the confirm
 * dialog for a folder) asked to remove.
 */
public final class RemoveFavoriteHandler {
    @Subscribe
    public final void onRemoveFavorite(RemoveFavoriteEvent event) {
        event.item.register();
    }
}
