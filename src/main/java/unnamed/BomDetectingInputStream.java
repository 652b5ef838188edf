/*
 * Wraps a stream and, in the constructor, reads up to four leading bytes to detect a Unicode byte
 * order mark, then stores the detected or default charset name in charset. The mark itself is
 * consumed and any other bytes read are pushed back, so reads through the wrapper start right
 * after the mark.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class BomDetectingInputStream extends InputStream {
    public String charset;
    private PushbackInputStream pushbackStream;

    public BomDetectingInputStream(InputStream inputStream, String defaultCharset) {
        int read;
        int remaining;
        byte[] header = new byte[4];
        try {
            this.pushbackStream = new PushbackInputStream(inputStream, 4);
            read = this.pushbackStream.read(header, 0, 4);
            if (header[0] == (byte) 0 && header[1] == (byte) 0 && header[2] == (byte) -2 && header[3] == (byte) -1) {
                this.charset = "UTF-32BE";
                remaining = read - 4;
            } else if (read == 4 && header[0] == (byte) -1 && header[1] == (byte) -2 && header[2] == (byte) 0 && header[3] == (byte) 0) {
                this.charset = "UTF-32LE";
                remaining = read - 4;
            } else if (header[0] == (byte) -17 && header[1] == (byte) -69 && header[2] == (byte) -65) {
                this.charset = "UTF-8";
                remaining = read - 3;
            } else if (header[0] == (byte) -2 && header[1] == (byte) -1) {
                this.charset = "UTF-16BE";
                remaining = read - 2;
            } else if (header[0] == (byte) -1 && header[1] == (byte) -2) {
                this.charset = "UTF-16LE";
                remaining = read - 2;
            } else {
                this.charset = defaultCharset;
                remaining = read;
            }
            // Push back the bytes that follow the byte order mark
            if (remaining > 0) {
                // Pushes back only the bytes after the mark; for example, a UTF-8 mark with four
                // bytes read leaves remaining 1, unread from offset 3. An empty stream gives read
                // -1, so nothing is pushed back.
                this.pushbackStream.unread(header, read - remaining, remaining);
            }
        } catch (Exception unused) {
            this.charset = defaultCharset;
        }
    }

    @Override
    public final int read() throws IOException {
        return this.pushbackStream.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return this.pushbackStream.read(buffer, offset, length);
    }

    @Override
    public final void close() throws IOException {
        this.pushbackStream.close();
    }
}
