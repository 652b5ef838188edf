package unnamed;

/**
 * Detects little-endian TIFF images.
 */
final class EnabledDetector8 extends Detector {
    EnabledDetector8() {
        super("image/tiff", "tif", 0, "II*\u0000");
    }
}
