/*
 * Image quality levels, each tagged with an integer code from 1 to 5.
 */
package unnamed;

public enum ImageQuality {
    NO_IMAGES(1),
    LOW(2),
    MEDIUM(3),
    HIGH(4),
    RIDICULOUS(5);
    
    final int mValue;

    private ImageQuality(int value) {
        this.mValue = value;
    }
}
