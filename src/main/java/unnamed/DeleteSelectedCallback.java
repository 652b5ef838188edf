/*
 * Copies the ids of the manager's selected items into a new list and passes it to deleteItems.
 * That call removes the entries, clears the selection and deletes the files. It runs when the
 * delete confirmation is accepted.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * ConfirmCallback for calling deleteItems when a confirm event completes.
 */
final class DeleteSelectedCallback implements ConfirmCallback {
    final SavedPageFragment fragment;

    DeleteSelectedCallback(SavedPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        SavedPageManager2 manager = fragment.savedPages;
        List<Integer> ids = new LinkedList<Integer>();
        for (SavedPage item : manager.selectedItems) {
            ids.add(item.getId());
        }
        manager.deleteItems(ids);
    }
}
