package unnamed;

/**
 * Detects Flash video.
 */
final class EnabledDetector22 extends Detector {
    EnabledDetector22() {
        super("video/x-flv", "flv", 0, "FLV\u0001");
    }
}
