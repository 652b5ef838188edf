/*
 * Bus event carrying the BaseFavoriteItem whose refresh posted it.
 */
package unnamed;

public class ItemClickEvent {
	public final BaseFavoriteItem item;

	public ItemClickEvent(BaseFavoriteItem item) {
		this.item = item;
	}
}
