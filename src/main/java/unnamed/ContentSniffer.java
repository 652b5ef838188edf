/*
 * Takes up to the first 8000 input bytes, optionally with markup tags cut out, and counts how
 * often each byte value occurs in that sample. analyze() reads data and size, which must be set
 * first, fills buffer and bufferLength, then rebuilds histogram and sets hasHighControl. The
 * static detectors list fixes 24 enabled entries followed by 4 disabled ones.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ContentSniffer {

    public boolean[] flags;
    /**
     * Number of valid bytes in buffer after analyze(), from 0 to 8000.
     */
    int bufferLength;
    byte buffer[];
    /**
     * Indexed by unsigned byte value; a short is wide enough because at most 8000 bytes are
     * counted.
     */
    short histogram[];
    boolean hasHighControl;
    private boolean stripMarkup;
    public static final List<DetectorEntry> detectors;
    public byte data[];
    public int size;
    /**
     * PrioritizedEntry keeps this stream, and takes data and size only when it is null.
     */
    InputStream stream;

    public ContentSniffer() {
        buffer = new byte[8000];
        histogram = new short[256];
        hasHighControl = false;
        stripMarkup = false;
    }

    public final void analyze()
    {
        int count0xFF = 0;
        int count0x3C = 0;
        // With stripMarkup false both tag counters stay 0, so the raw copy below always runs.
        if(stripMarkup) {
            boolean tagOpen = false;
            bufferLength = 0;

            for(int i = 0; i < size && bufferLength < buffer.length; i++) {
                byte c = data[i];

                // tagOpen is set before the copy check, so '<' is never copied; a '<' seen while a
                // tag is already open also adds to count0xFF.
                if(c == 60/*'<'*/) {

                    if(tagOpen) //after-less-than
                        count0xFF++;

                    count0x3C++; //tags
                    tagOpen = true;
                }

                if(!tagOpen)
                    buffer[bufferLength++] = c;

                // Cleared after the copy check, so '>' is dropped as well and only the bytes after
                // it are copied.
                if(c == 62/*'>'*/)
                    tagOpen = false;
            }
        }

        // fall back to the raw bytes when stripping markup is not worthwhile
        if((count0x3C < 5) || (count0x3C / 5) < count0xFF || ((bufferLength < 100 && size > 600))) {

            // Example: 20 '<' with 5 of them nested gives 20/5 = 4 < 5, so the raw prefix replaces
            // the stripped text; i caps that prefix at the 8000-byte buffer.
            int i = size;
            if(i > 8000) {
                i = 8000;
            }
            for(bufferLength = 0; bufferLength < i; bufferLength++) {
                buffer[bufferLength] = data[bufferLength];
            }
        }

        Arrays.fill(histogram, (short)0);

        for(int i = 0; i < bufferLength; i++) {
            // Masking maps negative bytes to 128..255 so they can index the array.
            int b = buffer[i] & 0xFF;
            histogram[b]++;
        }

        hasHighControl = false;

        // any byte in the C1 control range 0x80..0x9F
        for(int i = 0x80; i <= 0x9F; i++) {
            if(histogram[i] != 0) {
                hasHighControl = true;
                break;
            }
        }
    }

    static  {

        List l = new ArrayList();
        l.add(new DetectorEntry(new EnabledDetector1(), true));
        l.add(new DetectorEntry(new EnabledDetector2(), true));
        l.add(new DetectorEntry(new EnabledDetector3(), true));
        l.add(new DetectorEntry(new EnabledDetector4(), true));
        l.add(new DetectorEntry(new EnabledDetector5(), true));
        l.add(new DetectorEntry(new EnabledDetector6(), true));
        l.add(new DetectorEntry(new EnabledDetector7(), true));
        l.add(new DetectorEntry(new EnabledDetector8(), true));
        l.add(new DetectorEntry(new EnabledDetector9(), true));
        l.add(new DetectorEntry(new EnabledDetector10(), true));
        l.add(new DetectorEntry(new EnabledDetector11(), true));
        l.add(new DetectorEntry(new EnabledDetector12(), true));
        l.add(new DetectorEntry(new EnabledDetector13(), true));
        l.add(new DetectorEntry(new EnabledDetector14(), true));
        l.add(new DetectorEntry(new EnabledDetector15(), true));
        l.add(new DetectorEntry(new EnabledDetector16(), true));
        l.add(new DetectorEntry(new EnabledDetector17(), true));
        l.add(new DetectorEntry(new EnabledDetector18(), true));
        l.add(new DetectorEntry(new EnabledDetector19(), true));
        l.add(new DetectorEntry(new EnabledDetector20(), true));
        l.add(new DetectorEntry(new EnabledDetector21(), true));
        l.add(new DetectorEntry(new EnabledDetector22(), true));
        l.add(new DetectorEntry(new EnabledDetector23(), true));
        l.add(new DetectorEntry(new EnabledDetector24(), true));

        // Built with false and placed after all enabled entries, so a walk in list order meets
        // every enabled one first.
        l.add(new DetectorEntry(new DisabledDetector1(), false));
        l.add(new DetectorEntry(new DisabledDetector2(), false));
        l.add(new DetectorEntry(new DisabledDetector3(), false));
        l.add(new DetectorEntry(new DisabledDetector4(), false));

        detectors = Collections.unmodifiableList(l);
    }
}
