/*
 * States an item can be in; items start in DEFAULT.
 */
package unnamed;

public enum ItemState2 {
	DEFAULT,
	DRAGGED,
	FOLDER_TRANSFORM,
	REMOVED
}
