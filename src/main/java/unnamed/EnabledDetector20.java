package unnamed;

/**
 * Detects MP4 video (ftyp box at offset 4).
 */
final class EnabledDetector20 extends Detector {
    EnabledDetector20() {
        super("video/mp4", "mp4", 4, "ftyp");
    }
}
