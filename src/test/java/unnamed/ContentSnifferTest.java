package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Content sniffing: a detector recognizes its type by the magic bytes at its offset, and data
 * too short to hold them matches nothing.
 */
public class ContentSnifferTest {
    private static PrioritizedEntry detect(int index, byte[] data) {
        ContentSniffer sniffer = new ContentSniffer();
        sniffer.data = data;
        sniffer.size = data.length;
        return ContentSniffer.detectors.get(index).detector.detect(sniffer);
    }

    @Test
    public void detectsByMagicBytes() {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0};
        assertEquals("image/png", detect(0, png).type);
        assertNull(detect(3, png));

        byte[] webp = {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'E', 'B', 'P'};
        assertEquals("image/webp", detect(5, webp).type);
        assertNull(detect(5, new byte[] {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'E'}));
    }

    @Test
    public void listsEnabledDetectorsFirst() {
        assertEquals(28, ContentSniffer.detectors.size());
        assertEquals(true, ContentSniffer.detectors.get(23).enabled);
        assertEquals(false, ContentSniffer.detectors.get(24).enabled);
    }
}
