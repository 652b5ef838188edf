package unnamed;

import java.util.Locale;

/**
 * Named statistics events for {@link EventLogger}. The event name is the constant's name in
 * lower case; UNDEFINED has no name, so it is never delivered.
 */
public enum EventType {
    UNDEFINED,
    DOWNLOAD_CANCELED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_CONTINUE_DIALOG,
    DOWNLOAD_FAILED,
    DOWNLOAD_FILE_BROKEN,
    DOWNLOAD_OPEN,
    FAVORITE,
    FAV_ACTIVATED_RECORD,
    FAV_FROM_SDF,
    FAV_TITLE_EDITED,
    FAV_TITLE_EDIT_DIALOG,
    FIRST_OPEN_URL_TIME,
    FUNCTION_MENU_BOOKMARK_HISTORY,
    FUNCTION_MENU_SAVED_PAGE,
    PLUGIN_DOWNLOAD_CANCELED,
    PLUGIN_DOWNLOAD_FAILED,
    PLUGIN_DOWNLOAD_REQUEST,
    PLUGIN_PV,
    PLUS,
    SDF_ADD,
    SDF_MORE_BUTTON,
    SEARCH,
    SHARE_EXPORT,
    SHARE_INVOKE,
    STARTPAGE_PORTAL,
    SUGGESTION_RECORD,
    SYNC_IN_BOOKMARK,
    TAB_MENU_CLOSE,
    TAB_MENU_CLOSE_TAB,
    TAB_MENU_HISTORY,
    TAB_MENU_OPEN,
    TAB_SWITCH,
    UPGRADE_CHECK_AUTO,
    UPGRADE_CHECK_MANUAL,
    UPGRADE_DOWNLOAD,
    UPGRADE_DOWNLOAD_FAIL,
    UPGRADE_REQ_APK_AUTO,
    UPGRADE_REQ_APK_MANUAL,
    USERCENTER_EXIT,
    VISITS;

    public String getString() {
        return this == UNDEFINED ? null : name().toLowerCase(Locale.US);
    }
}
