package unnamed;

/**
 * Detects icon files.
 */
final class EnabledDetector7 extends Detector {
    EnabledDetector7() {
        super("image/x-icon", "ico", 0, "\u0000\u0000\u0001\u0000");
    }
}
