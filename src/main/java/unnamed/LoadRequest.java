/*
 * Event carrying the item whose data should be loaded; FavoriteItem2.refresh posts it.
 */
package unnamed;

public class LoadRequest {
	public final DisplayItem item;

	public LoadRequest(DisplayItem item) {
		this.item = item;
	}
}
