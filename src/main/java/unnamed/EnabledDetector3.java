package unnamed;

/**
 * Detects GIF 89a images.
 */
final class EnabledDetector3 extends Detector {
    EnabledDetector3() {
        super("image/gif", "gif", 0, "GIF89a");
    }
}
