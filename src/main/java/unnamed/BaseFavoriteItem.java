/*
 * Base for favorite items that open a path. refresh posts an ItemClickEvent carrying the item. The
 * item never matches a query or host, is never enabled, has icon id 0, and shows the
 * AppEnvironment label as its subtitle.
 */
package unnamed;

public abstract class BaseFavoriteItem extends FavoriteItem2 {
	@Override
	public final void refresh() {
		ItemClickEvent clickEvent = new ItemClickEvent(this);
		EventBus.post(clickEvent);
	}

	@Override
	public final boolean matchesQuery(String query, boolean pattern) {
		return false;
	}

	@Override
	public final boolean matchesHost(String host) {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final int getIconId() {
		return 0;
	}
	
	public final String getSubtitle() {
		AppEnvironment.getInstance();
		return AppEnvironment.getLabel();
	}

	/** The file the item opens, as a path. */
	public abstract String getPath();

	protected BaseFavoriteItem() {
		super(0);
	}
}
