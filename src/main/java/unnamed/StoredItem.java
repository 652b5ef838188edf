/*
 * A FavoriteFolder2 whose title, icon id, thumbnail and URL are read from FavoriteStore by id on
 * every call; setting the title writes it back to the store.
 */
package unnamed;

public class StoredItem extends FavoriteFolder2 {
	private final int id;

	public StoredItem(int id) {
		this.id = id;
	}

	@Override
	public final void setTitle(String title) {
		FavoriteStore.getInstance();
		FavoriteStore.setTitle(id, title, null);
	}

	@Override
	public String getTitle() {
		FavoriteStore.getInstance();
		return FavoriteStore.getTitle(id);
	}

	@Override
	public final int getId() {
		return id;
	}

	@Override
	public final int getIconId() {
		FavoriteStore.getInstance();
		return FavoriteStore.getIconId(id);
	}

	@Override
	public final String getThumbnailUrl() {
		FavoriteStore.getInstance();
		// Falls back to the icon URL when no thumbnail URL is stored.
		String iconUrl = FavoriteStore.getThumbnailUrl(id);
		if (iconUrl == null) {
			FavoriteStore.getInstance();
			iconUrl = FavoriteStore.getIconUrl(id);
		}
		return iconUrl;
	}

	@Override
	public final String getUrl() {
		FavoriteStore.getInstance();
		return FavoriteStore.getUrl(id);
	}
}
