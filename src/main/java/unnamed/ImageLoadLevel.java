package unnamed;

/**
 * An enumeration of supported image quality levels.
 */
public enum ImageLoadLevel {

    NO_IMAGES(1),

    LOW(2),

    MEDIUM(3),

    HIGH(4);

    /**
     * Numeric level, from 1 for NO_IMAGES up to 4 for HIGH.
     */
    final int level;

    /**
     * Creates an instance of this class with the specified level.
     *
     * @param level     The level of this instance
     */
    ImageLoadLevel(int level) {
        this.level = level;
    }
}
