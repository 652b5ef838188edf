/*
 * Serializable name and type pair: the name as modified UTF-8, the type as a single byte.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

final class NamedItem extends SerializableItem {
    String name;
    int type;

    NamedItem() {
    }

    NamedItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    final void readState(DataInput in) throws IOException {
        this.name = in.readUTF();
        // readByte sign-extends, so only types from -128 to 127 survive: 200 is written as one
        // byte and read back as -56.
        this.type = in.readByte();
    }

    @Override
    final void writeState(DataOutput out) throws IOException {
        out.writeUTF(this.name);
        out.writeByte(this.type);
    }
}
