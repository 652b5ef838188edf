/*
 * Selection state for a history item that has no view yet: its id, plus edit-mode and checked
 * flags that the panel reads when counting, opening or deleting; toString lists all three fields.
 */
package unnamed;

public final class SelectionItem {
    public final int itemId;
    public boolean inEditMode;
    public boolean isChecked;

    SelectionItem(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public final String toString() {
        return "id = " + this.itemId + ", inEditMode = " + this.inEditMode + ", isChecked = " + this.isChecked;
    }
}
