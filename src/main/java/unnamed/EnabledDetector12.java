/*
 * Supplies Detector with the gzip MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects gzip streams.
 */
final class EnabledDetector12 extends Detector {
    EnabledDetector12() {
        super("application/gzip", "gz", 0, "\u001f\u008b");
    }
}
