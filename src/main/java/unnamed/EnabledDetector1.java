/*
 * Supplies Detector with the PNG MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects PNG images.
 */
final class EnabledDetector1 extends Detector {
    EnabledDetector1() {
        super("image/png", "png", 0, "\u0089PNG\r\n\u001a\n");
    }
}
