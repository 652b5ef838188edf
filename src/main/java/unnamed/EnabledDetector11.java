package unnamed;

/**
 * Detects ZIP archives.
 */
final class EnabledDetector11 extends Detector {
    EnabledDetector11() {
        super("application/zip", "zip", 0, "PK\u0003\u0004");
    }
}
