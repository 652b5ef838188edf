/*
 * Supplies Detector with the MIDI MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects MIDI files.
 */
final class EnabledDetector24 extends Detector {
    EnabledDetector24() {
        super("audio/midi", "mid", 0, "MThd");
    }
}
