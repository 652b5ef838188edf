package unnamed;

/**
 * Detects RAR archives.
 */
final class EnabledDetector13 extends Detector {
    EnabledDetector13() {
        super("application/x-rar-compressed", "rar", 0, "Rar!\u001a\u0007");
    }
}
