/*
 * Write-only contract: the implementer serializes itself onto a DataOutputStream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public interface StreamWritable {
    void write(DataOutputStream output) throws IOException;
}
