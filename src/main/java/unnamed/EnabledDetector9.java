package unnamed;

/**
 * Detects big-endian TIFF images.
 */
final class EnabledDetector9 extends Detector {
    EnabledDetector9() {
        super("image/tiff", "tif", 0, "MM\u0000*");
    }
}
