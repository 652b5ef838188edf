package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Encoded image bytes. data holds them; read copies them out.
 */
public final class EncodedImage {
    public final ByteArrayOutputStream data;

    public EncodedImage(byte[] bytes) {
        data = new ByteArrayOutputStream(bytes.length);
        data.write(bytes, 0, bytes.length);
    }

    /**
     * Copies as many bytes as fit into out, from the start.
     */
    public void read(byte[] out) {
        byte[] bytes = data.toByteArray();
        System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, out.length));
    }
}
