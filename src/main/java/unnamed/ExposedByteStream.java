package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte stream whose buffer can be read without a copy. The buffer may be longer than the data
 * written: size() is the length of the data.
 */
final class ExposedByteStream extends ByteArrayOutputStream {
    final byte[] getBuffer() {
        return this.buf;
    }
}
