/*
 * Mirrors favorite-store events into the cached tree under cache.root and keeps the cache's maps,
 * its listeners, its data source and the event bus in step. Most handlers find the cached parent
 * through getParentFolder and edit the tree. They then fan the change out to cache.listeners, tell
 * cache.dataSource only once onFavoritesLoaded has set ready, and post a bus event. Positions and
 * parents are read back from AppEnvironment, so the store must already hold the change when a
 * handler runs.
 */
package unnamed;

/**
 * Applies favorite changes to the PushedFavoriteManager cache.
 */
final class CacheChangeListener extends FavoriteListener {
	final PushedFavoriteManager cache;
	/**
	 * Stays false until onFavoritesLoaded. Until then the data-source calls for add, move, remove
	 * and change are skipped, while onFavoriteMarked and onFavoritesReset notify regardless.
	 */
	private boolean ready = false;
	
	private CacheChangeListener(PushedFavoriteManager cache) {
		this.cache = cache;
	}

	/**
	 * Package-visible constructor; the byte argument is ignored and it only delegates to the
	 * private one.
	 */
	CacheChangeListener(PushedFavoriteManager cache, byte unused) {
		this(cache);
	}
	
	/**
	 * Places an item just after the previous sibling that AppEnvironment reports, and at index 0
	 * when that id is negative. Example: a previous sibling at index 2 gives 3; a previous id of
	 * -1 gives 0.
	 */
	private static int indexAfter(FavoriteFolder2 folder, int favId) {
		AppEnvironment.getInstance();
    	int previousId = AppEnvironment.getPreviousId(favId);
    	int index = previousId >= 0 ? folder.indexOf(folder.findById(previousId))+1 : 0;
    	return index;
	}
	
	private static boolean isFolder(int favId) {
		AppEnvironment.getInstance();
    	return AppEnvironment.isFolder(favId);
	}
	
	private static String getTitle(int favId) {
		AppEnvironment.getInstance();
    	return AppEnvironment.getFavoriteTitle(favId);
	}
	
	/**
	 * Returns the cached folder with the given id, or the root folder for a negative id.
	 */
	private FavoriteFolder2 getParentFolder(int favId) {
		// Non-negative ids are resolved through cache.root.findById and cast to a folder, so the
		// id must name a folder. Negative ids such as -1 select the root itself.
		if(favId >= 0) {
			return (FavoriteFolder2) cache.root.findById(favId);
		}
		else {
			return cache.root;
		}
	}

    @Override
    public void onFavoritesLoaded() {
        ready = true;
    }
	
	@Override
	public void onFavoriteMarked(int favId) {
		if (cache.dataSource != null) {
			cache.dataSource.notifyChanged(favId, 128);
		}
	}
	
	@Override
	public void onFavoriteAdded(int favId, int folderId) {
		FavoriteFolder2 folder = getParentFolder(folderId);
		// Skip items that are already cached
		if (folder.findById(favId) == null) {
			DisplayItem item;
			// Folders become StoredItem entries. Other favorites are built by createItem and also
			// indexed by title in pageEvents.
			if (isFolder(favId)) {
				item = new StoredItem(favId);
			} else {
				item = PushedFavoriteManager.createItem(favId);
				cache.pageEvents.put(item.getTitle(), item);
			}
			// The item is inserted before listeners and the data source hear of it, so they
			// already find it in the tree.
			folder.addChildAt(CacheChangeListener.indexAfter(folder, favId), item);
			for (PushedListener listener : cache.listeners) {
				listener.onAdded(item);
			}
			if (ready) {
				if (cache.dataSource != null) {
					cache.dataSource.notifyAdded(favId);
				}
			}
			// Load pushed icon info
			int pushId = item.getIconId();
			// A zero icon id means no pushed icon. Otherwise the push id is mapped back to the
			// favorite, and only non-folders request a thumbnail.
			if (pushId != 0) {
				cache.favIdByPushId.put(pushId, favId);
				if (!isFolder(favId)) {
					cache.requestThumbnail(pushId, getTitle(favId));
				}
			}
			EventBus.post(new FavoritesChangedEvent());
		}
	}

	@Override
	public void onFavoriteMoved(int favId, int oldFolderId, int position, int folderId) {
		FavoriteFolder2 oldFolder = getParentFolder(oldFolderId);
		FavoriteFolder2 folder = getParentFolder(folderId);
		
		// Within one folder the item is reordered in place. Across folders it is detached first
		// and then inserted after its new previous sibling. The position argument only goes to the
		// data source.
		DisplayItem item = oldFolder.findById(favId);
		if (oldFolder == folder) {
			oldFolder.moveChild(item, CacheChangeListener.indexAfter(oldFolder, favId));
		} else {
			oldFolder.removeChild(item);
			folder.addChildAt(CacheChangeListener.indexAfter(folder, favId), item);
		}
		if (ready) {
			if (cache.dataSource != null) {
			    cache.dataSource.notifyMoved(favId, oldFolderId, position);
			}
		}
		EventBus.post(new FavoritesChangedEvent());
	}

	@Override
	public void onFavoriteRemoved(int favId, int folderId, int position, String newParent) {
		FavoriteFolder2 folder = getParentFolder(folderId);
		// When the folder or the item is not cached, the call does nothing at all, not even post
		// the bus event.
		if (folder != null) {
			DisplayItem item = folder.findById(favId);
			if (item != null) {
				folder.removeChild(item);
				for (PushedListener listener : cache.listeners) {
					listener.onChanged(item);
				}
				if (!item.isSelectable()) {
					cache.pageEvents.remove(item);
				}
				if (ready) {
					if (cache.dataSource != null) {
						cache.dataSource.notifyRemoved(newParent, item.isSelectable(), position);
					}
				}
		        EventBus.post(new ItemRemovedEvent(item));
			}
		}
	}

	@Override
	public void onFavoriteChanged(int favId, boolean isTitleChanged, boolean isUrlChanged, boolean isThumbnailChanged) {
		AppEnvironment.getInstance();
		// The parent id comes from AppEnvironment rather than from the cache, so the store must
		// already know the item's current parent.
		FavoriteFolder2 folder = getParentFolder(AppEnvironment.getParentId(favId));
		DisplayItem item = folder.findById(favId);
		if (isTitleChanged) {
			item.notifyTitleChanged();
			if (!item.isSelectable()) {
				cache.pageEvents.remove(item);
				cache.pageEvents.put(item.getTitle(), item);
			}
		}
		if (isUrlChanged) {
			item.notifyUrlChanged();
		}
		if (isThumbnailChanged) {
			// Load pushed icon info
			int pushId = item.getIconId();
			// A thumbnail is re-requested only when a pushed icon id exists, while
			// notifyThumbnailChanged runs either way.
			if (pushId != 0) {
				cache.requestThumbnail(pushId, getTitle(favId));
			}
			item.notifyThumbnailChanged();
		}
		for (PushedListener listener : cache.listeners) {
			listener.onRemoved(item);
		}
		if (ready) {
			if (cache.dataSource != null) {
				// Thumbnail-only changes never reach the data source. A combined title and url
				// change sends mask 12.
				if (isTitleChanged || isUrlChanged) {
					// 4 marks a title change, 8 an url change
					int mask = 0;
					if (isTitleChanged) {
						mask |= 4;
					}
					if (isUrlChanged) {
						mask |= 8;
					}
					cache.dataSource.notifyChanged(favId, mask);
				}
			}
		}
		EventBus.post(new FavoritesChangedEvent());
	}
	
	@Override
	public void onFavoritesReset() {
		// A reset reaches the data source even before ready is set.
		if (cache.dataSource != null) {
			cache.dataSource.notifyReset();
		}
		EventBus.post(new FavoritesReloadedEvent());
	}
}
