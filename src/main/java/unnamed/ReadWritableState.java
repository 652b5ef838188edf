/*
 * Declares a paired write and read of an object's state over data streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface ReadWritableState {
    void writeTo(DataOutputStream output) throws IOException;

    void readFrom(DataInputStream stream) throws IOException;
}
