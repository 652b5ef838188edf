/*
 * Supplies Detector with the FLAC MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects FLAC audio.
 */
final class EnabledDetector17 extends Detector {
    EnabledDetector17() {
        super("audio/flac", "flac", 0, "fLaC");
    }
}
