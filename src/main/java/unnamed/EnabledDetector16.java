/*
 * Supplies Detector with the Ogg MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects Ogg streams.
 */
final class EnabledDetector16 extends Detector {
    EnabledDetector16() {
        super("audio/ogg", "ogg", 0, "OggS");
    }
}
