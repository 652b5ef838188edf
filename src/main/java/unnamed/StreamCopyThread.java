/*
 * Thread that copies one stream into another until end of input. It owns both streams and closes
 * them on every exit path.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopyThread extends Thread {
    final InputStream in;
    final OutputStream out;

    public StreamCopyThread(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    @Override
    public final void run() {
        byte[] buffer = new byte[8192];
        while (true) {
            try {
                // A read blocks until data arrives; -1 at end of stream leads to the flush and
                // close branch.
                int count = this.in.read(buffer);
                if (count > 0) {
                    this.out.write(buffer, 0, count);
                } else {
                    this.out.flush();
                    IoUtils2.closeQuietly(this.in, this.out);
                    return;
                }
            } catch (IOException e) {
                // An IOException closes both streams and ends the thread quietly, without
                // flushing.
                IoUtils2.closeQuietly(this.in, this.out);
                return;
            } catch (Throwable th) {
                // Any other throwable still closes both streams before it propagates.
                IoUtils2.closeQuietly(this.in, this.out);
                throw th;
            }
        }
    }
}
