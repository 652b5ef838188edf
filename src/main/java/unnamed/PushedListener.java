/*
 * Callbacks for an item being added, removed or changed; addListener stores them.
 */
package unnamed;

public interface PushedListener {

    public void onAdded(DisplayItem item);

    public void onRemoved(DisplayItem item);

    public void onChanged(DisplayItem item);
}
