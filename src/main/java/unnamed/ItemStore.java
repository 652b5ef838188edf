/*
 * Holds pending item state: states maps each id to one IntPairItem whose flags build up until
 * clear.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;

final class ItemStore {
    final ArrayList<NamedItem> items = new ArrayList<NamedItem>();
    final SparseArray<IntPairItem> states = new SparseArray<IntPairItem>();

    final void clear() {
        this.items.clear();
        this.states.clear();
    }

    /**
     * Creates the record on first use and otherwise ORs in the bit: addFlag(5, 1) then addFlag(5,
     * 2) leaves flags 3.
     */
    final void addFlag(int id, int flag) {
        IntPairItem item = this.states.get(id);
        if (item == null) {
            item = new IntPairItem(id, flag);
            this.states.put(id, item);
        } else {
            item.flags |= flag;
        }

    }
}
