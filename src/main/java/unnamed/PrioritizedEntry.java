/*
 * Holds a detected type and extension with an integer priority, plus a reference to a
 * ContentSniffer's input: its data array and size when it has no stream, and its stream in every
 * case. compareTo orders entries by ascending priority, so a sort puts the lowest priority first
 * and equal priorities compare as 0.
 */
package unnamed;

import java.io.InputStream;

public final class PrioritizedEntry implements Comparable {

    public int priority;
    private byte[] bytes;
    private int offset;
    private InputStream stream;
    public String type;
    private String extension;

    {
        bytes = null;
        stream = null;
    }

    PrioritizedEntry(ContentSniffer contentSniffer, int priority, String type, String ext) {
        this.priority = priority;
        if(contentSniffer.stream == null)
        {
            bytes = contentSniffer.data;
            offset = contentSniffer.size;
        }
        stream = contentSniffer.stream;
        this.type = type;
        extension = ext;
    }

    PrioritizedEntry(ContentSniffer contentSniffer, Detector detector, int priority) {
        this.priority = priority;
        if(contentSniffer.stream == null)
        {
            bytes = contentSniffer.data;
            offset = contentSniffer.size;
        }
        stream = contentSniffer.stream;
        type = detector.getType();
        extension = detector.getExtension();
    }

    @Override
    public final int compareTo(Object o) {
        PrioritizedEntry prioritizedEntry = (PrioritizedEntry)o;
        if(priority > prioritizedEntry.priority)
            return 1;
        return priority < prioritizedEntry.priority ? -1 : 0;
    }
}
