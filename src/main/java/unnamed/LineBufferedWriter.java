/*
 * Writer that gathers characters into a line buffer, ending a line at each '\n' and on flush or
 * close.
 */
package unnamed;

import java.io.Writer;

public final class LineBufferedWriter extends Writer {
    private StringBuilder buffer = new StringBuilder(128);
    private final String tag;

    public LineBufferedWriter(String tag) {
        this.tag = tag;
    }

    // Ends the current line; its text is discarded
    private void flushLine() {
        // An empty buffer is left alone, so consecutive newlines do no work.
        if (this.buffer.length() > 0) {
            String tag = this.tag;
            StringBuilder buffer = this.buffer;
            this.buffer.delete(0, this.buffer.length());
        }

    }

    public final void close() {
        this.flushLine();
    }

    public final void flush() {
        this.flushLine();
    }

    public final void write(char[] buf, int off, int len) {
        for (int i = 0; i < len; ++i) {
            char c = buf[off + i];
            // 10 is '\n'. The newline itself is never buffered, while every other character, '\r'
            // included, is appended.
            if (c == 10) {
                this.flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
