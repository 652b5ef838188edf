/*
 * The three gestures an item view reports to its ClickListener.
 */
package unnamed;

public enum ClickAction {
	CLICK, LONG_CLICK, DRAG
}
