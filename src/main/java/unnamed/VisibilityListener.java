/*
 * A callback pair, with one method for showing and one for hiding.
 */
package unnamed;

public interface VisibilityListener {

	void onShow();

	void onHide();
}
