package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

/**
 * Stream helpers: quiet closing, and reading or copying a whole stream. None of the read and copy
 * methods closes the streams it is given.
 */
public final class IoUtils2 {

    /**
     * Closes each non-null closeable in order. A failing close is ignored and the rest are still
     * closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            IoUtils.closeQuietly(closeable);
        }
    }

    /**
     * ZipFile is closed on its own because it is not a Closeable on old platform versions. Null is
     * allowed.
     */
    public static void closeZipQuietly(ZipFile zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the stream to its end and decodes it with the given charset.
     */
    public static String readString(InputStream in, Charset charset) throws IOException {
        Reader reader = new InputStreamReader(in, charset);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, count);
        }
        return builder.toString();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Copies until the end of in and returns the number of bytes copied. out is not flushed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
        }
        return total;
    }
}
