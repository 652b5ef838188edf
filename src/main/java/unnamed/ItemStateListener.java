/*
 * Receives an item together with its new state after that state changes.
 */
package unnamed;

public interface ItemStateListener {
	void onItemStateChanged(DisplayItem item, ItemState2 itemState);
}
