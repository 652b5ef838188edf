package unnamed;

/**
 * Detects GIF 87a images.
 */
final class EnabledDetector2 extends Detector {
    EnabledDetector2() {
        super("image/gif", "gif", 0, "GIF87a");
    }
}
