package unnamed;

import android.view.View;

/**
 * What a BaseGridView reports about its cells: a click, a long press outside edit mode, and a
 * press held in edit mode (a drag). dragView is the pressed cell.
 */
public interface GridItemCallback {
    void onItemLongPressed(View dragView, DisplayItem entry);

    void onItemDragged(View dragView, DisplayItem entry);

    void onItemClicked(DisplayItem entry);
}
