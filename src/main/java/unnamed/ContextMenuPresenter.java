package unnamed;

import android.view.View;

import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.WrappingPopupMenu;

/**
 * The long-press menu of a page: link entries (open in a new or background tab, copy, save),
 * image entries (open, save, share) and text selection, as the pressed element allows.
 */
final class ContextMenuPresenter extends ContextMenu2<MenuTarget> {
    ContextMenuPresenter(BrowserTab tab) {
        super(tab);
    }

    @Override
    protected final WrappingPopupMenu show(OperaMainActivity activity, View view, MenuTarget target) {
        clearItems();
        if (target.hasLink()) {
            addItem(R.string.context_menu_open_in_new_tab, ContextMenuAction.OPEN_IN_NEW_TAB);
            addItem(R.string.context_menu_open_in_background_tab, ContextMenuAction.OPEN_IN_NEW_TAB_BACKGROUND);
            addItem(R.string.context_menu_copy_link, ContextMenuAction.COPY_LINK_ADDRESS);
            addItem(R.string.context_menu_save_link, ContextMenuAction.SAVE_LINK);
        }
        if (target.hasImage()) {
            addItem(R.string.context_menu_open_image, ContextMenuAction.OPEN_IMAGE);
            addItem(R.string.save_image, ContextMenuAction.SAVE_URL);
            addItem(R.string.share_image_title, ContextMenuAction.SHARE_IMAGE);
        }
        if (target.isSelectable()) {
            addItem(R.string.context_menu_select_text, ContextMenuAction.SELECT_TEXT);
        }
        return super.show(activity, view, target);
    }
}
