package unnamed;

/**
 * Detects WAVE audio (RIFF container, form type at offset 8).
 */
final class EnabledDetector18 extends Detector {
    EnabledDetector18() {
        super("audio/wav", "wav", 8, "WAVE");
    }
}
