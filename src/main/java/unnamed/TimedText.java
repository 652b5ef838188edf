/*
 * Immutable pair of a text string and a long timestamp.
 */
package unnamed;

public class TimedText {
    public final String text;
    public final long timestamp;

    public TimedText(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }
}
