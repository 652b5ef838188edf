/*
 * Row layouts an item can request; getViewTypeCount counts these.
 */
package unnamed;

enum ViewType {
	SINGLE_FAVORITE_VIEW_TYPE, FOLDER_VIEW_TYPE, SAVED_PAGE_FOLDER_VIEW_TYPE
}
