/*
 * Image loading choices, each carrying a fixed integer code from 0 to 2, read through getIntValue.
 */
package unnamed;

public enum ImageLoadPolicy {
    NO_IMAGE_ON_MOBILE_TRAFFIC(0),
    ALWAYS_NO_IMAGE(1),
    SHOW_IMAGE(2);
    
    final int mValue;

    private ImageLoadPolicy(int value) {
        this.mValue = value;
    }

    public final int getIntValue() {
        return this.mValue;
    }
}
