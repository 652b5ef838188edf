/*
 * Notified by an item when one of its properties changes.
 */
package unnamed;

public interface ItemChangeListener {
	void onItemChanged(DisplayItem item, ItemChange propertyChange);
}
