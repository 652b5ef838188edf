/*
 * Visitor that registerPinnedIds passes to PushedFavoriteManager.traverse. A visited item is
 * handled only if its icon id is non-zero and in the pinned set; it is then recorded as deleted.
 * If FavoriteStore holds a persistent FavoriteItem under the item's id, that node's details are
 * reset while its rank and note are kept.
 */
package unnamed;

import java.util.Set;

final class PinnedIdFilter implements NodeVisitor {
	final FavoritesLoader loader;
	final Set pinnedIds;

	PinnedIdFilter(FavoritesLoader loader,
			Set pinnedIds) {
		this.loader = loader;
		this.pinnedIds = pinnedIds;
	}

	@Override
	public final void visit(DisplayItem item) {
		if (this.pinnedIds.contains(item.getIconId())) {
			PushedFavoriteManager manager =
				PushedFavoriteManager.getInstance();
			int itemType =
				item.getIconId();
			if (itemType != 0) {
				manager.recordDeleted(item);
				FavoriteStore store =
					FavoriteStore.getInstance();
				int id =
					item.getId();
				FavoriteNode node =
					store.nodes.get(id);
				if ((node instanceof FavoriteItem) && node.isPersistent()) {
					FavoriteItem favItem =
						(FavoriteItem) node;
					int removed = 
						0;
					int rank =
						favItem.rank;
					int visitTime =
						0;
					String note =
						favItem.note;
					// Arguments: 0 and 0, then the kept rank, a visit time of 0, and the kept
					// note.
					favItem.setDetails(removed, removed, rank, visitTime, note);
					// The change is announced and saved only when the store has a listener.
					if (store.listener != null) {
						if (store.listener != null) {
							store.listener.onNodeChanged(id);
						}
						store.scheduleSave();
					}
				}
			}
		}
	}
}
