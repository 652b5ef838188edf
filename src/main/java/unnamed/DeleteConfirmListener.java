/*
 * Handles the buttons of the history delete-confirmation dialog. On the positive button it removes
 * every checked item view, deletes that item from the history store, drops checked pending items,
 * prunes sections that became empty, shows a toast with the count, and posts an event to leave
 * edit mode. The dialog is dismissed for any button.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.opera.android.history.OupengHistoryItemView;
import com.opera.android.history.OupengHistorySectionView;

import java.util.Iterator;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final HistoryPanel panel;

    DeleteConfirmListener(HistoryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button only dismisses the dialog.
        if (which == -1) {
            // The count is taken before anything is deleted, so the toast reports how many items
            // were selected.
            int selectedCount = panel.countSelected();

            for (int sectionIndex = panel.sections.size() - 1; sectionIndex >= 0; --sectionIndex) {
                OupengHistorySectionView section = panel.sections.get(sectionIndex);

                // Walking children from the end keeps the indices not yet visited valid while
                // views are removed.
                for (int index = section.itemContainer.getChildCount() - 1; index >= 0; --index) {
                    OupengHistoryItemView itemView;
                    if ((itemView = (OupengHistoryItemView) section.itemContainer.getChildAt(index)) != null && itemView.checked) {
                        ViewParent parent;
                        if ((parent = itemView.getParent()) instanceof LinearLayout) {
                            ((LinearLayout) parent).removeView(itemView);
                        }

                        HistoryStore.getInstance();
                        HistoryStore.deleteItem(itemView.item.itemId);
                        // Each removal is announced, so section handlers can update their
                        // selection state.
                        EventDispatcher.post(new HistoryItemRemovedEvent(itemView.editMode));
                    }
                }

                // Items that are not yet inflated are only taken out of the pending list, through
                // the iterator, without a store delete here.
                if (section.hasPendingItems()) {
                    Iterator<SelectionItem> pendingIterator = section.pendingItems.iterator();

                    while (pendingIterator.hasNext()) {
                        SelectionItem pending;
                        if ((pending = pendingIterator.next()).isChecked) {
                            pendingIterator.remove();
                        }
                    }
                }

                section.updateSelectAllView();
            }

            // Sections are pruned only after all deletions, so the backward index walk above stays
            // consistent.
            panel.removeEmptySections();
            ToastUtils.makeText(panel.context, panel.context.getString(2131427586, selectedCount), Toast.LENGTH_SHORT).show();
            EventDispatcher.post(new HistoryEditModeEvent(false, false));
        }

        dialog.dismiss();
    }
}
