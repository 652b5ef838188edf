/*
 * Supplies Detector with the JPEG MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects JPEG images.
 */
final class EnabledDetector4 extends Detector {
    EnabledDetector4() {
        super("image/jpeg", "jpg", 0, "\u00ff\u00d8\u00ff");
    }
}
