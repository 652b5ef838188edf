/*
 * Base for items written to and read from data streams; readState must read fields in the order
 * writeState writes them.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

abstract class SerializableItem {
    abstract void readState(DataInput in) throws IOException;
    abstract void writeState(DataOutput out) throws IOException;
}
