/*
 * Kinds of change an item reports to its ItemChangeListeners.
 */
package unnamed;

public enum ItemChange {
	FAVORITE_ADDED,
	FAVORITE_REMOVED,
	FAVORITE_MOVED,
	TITLE_CHANGED,
	URL_CHANGED,
	ICON_CHANGED,
	THUMBNAIL_CHANGED
}
