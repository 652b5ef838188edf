/*
 * Serializable key and flags pair; ItemStore keeps one per id and ORs flag bits into it.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

final class IntPairItem extends SerializableItem {
    int key;
    int flags;

    IntPairItem() {
    }

    IntPairItem(int key, int flags) {
        this.key = key;
        this.flags = flags;
    }

    @Override
    final void readState(DataInput in) throws IOException {
        // Reads key and then flags, the order writeState writes them, eight bytes in all.
        this.key = in.readInt();
        this.flags = in.readInt();
    }

    @Override
    final void writeState(DataOutput out) throws IOException {
        out.writeInt(this.key);
        out.writeInt(this.flags);
    }
}
