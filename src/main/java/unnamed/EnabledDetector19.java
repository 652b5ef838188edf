package unnamed;

/**
 * Detects AVI video (RIFF container, form type at offset 8).
 */
final class EnabledDetector19 extends Detector {
    EnabledDetector19() {
        super("video/x-msvideo", "avi", 8, "AVI ");
    }
}
