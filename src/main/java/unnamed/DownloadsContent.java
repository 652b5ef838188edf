package unnamed;

import android.view.View;

/**
 * Content of the downloads screen: the in-progress and finished lists, with an edit mode for
 * selecting and clearing entries.
 */
public interface DownloadsContent {
    /** Builds the content view. It must be called before any other method. */
    View createView();

    void setEditMode(boolean enable);

    int getItemCount();

    void setSelectAll(boolean value);

    /** Asks whether to clear the selected entries, and whether to delete their files too. */
    void showClearDialog();

    boolean hasItems();

    int getSelectedCount();

    void exitEditMode();

    void unregisterEvents();
}
