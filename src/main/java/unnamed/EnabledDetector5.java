/*
 * Supplies Detector with the BMP MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects BMP images.
 */
final class EnabledDetector5 extends Detector {
    EnabledDetector5() {
        super("image/bmp", "bmp", 0, "BM");
    }
}
