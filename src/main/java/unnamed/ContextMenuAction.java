/*
 * Actions a context menu item can carry. ContextMenu2 passes the chosen one, with the menu's
 * target, to ContextMenuListener.onMenuAction.
 */
package unnamed;

public enum ContextMenuAction
{
    COPY, 
    CUT, 
    GO_TO_ADDRESS, 
    OPEN_IMAGE, 
    SHARE_IMAGE, 
    OPEN_IN_NEW_TAB, 
    PASTE, 
    SAVE_LINK, 
    SAVE_URL, 
    SEARCH, 
    SELECT_TEXT, 
    ADD_SEARCH_ENGINE, 
    OPEN_IN_NEW_TAB_BACKGROUND, 
    COPY_LINK_ADDRESS;
}
