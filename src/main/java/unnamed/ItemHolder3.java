/*
 * Holds a single display item reference that cannot be reassigned.
 */
package unnamed;

public class ItemHolder3 {
	public final DisplayItem item;

	public ItemHolder3(DisplayItem item) {
		this.item = item;
	}
}
