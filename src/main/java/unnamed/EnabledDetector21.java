package unnamed;

/**
 * Detects WebM/Matroska video (EBML header).
 */
final class EnabledDetector21 extends Detector {
    EnabledDetector21() {
        super("video/webm", "webm", 0, "\u001aE\u00df\u00a3");
    }
}
