package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Recognizes one content type by the bytes found at a fixed offset of the data (its magic number).
 * The magic is given as a string whose chars are the byte values 0..255.
 */
public abstract class Detector {
    private final String type;
    private final String extension;
    private final int offset;
    private final byte[] magic;

    Detector(String type, String extension, int offset, String magic) {
        this.type = type;
        this.extension = extension;
        this.offset = offset;
        this.magic = magic.getBytes(StandardCharsets.ISO_8859_1);
    }

    public final String getType() {
        return type;
    }

    public final String getExtension() {
        return extension;
    }

    /**
     * Returns an entry for this type when the sniffer's data holds the magic at the offset, else
     * null. A longer magic is a surer match, so its length is the priority.
     */
    public final PrioritizedEntry detect(ContentSniffer sniffer) {
        if (sniffer.data == null || sniffer.size < offset + magic.length) {
            return null;
        }
        for (int i = 0; i < magic.length; i++) {
            if (sniffer.data[offset + i] != magic[i]) {
                return null;
            }
        }
        return new PrioritizedEntry(sniffer, this, magic.length);
    }
}
