package unnamed;

/**
 * Detects uncompressed Flash movies.
 */
final class EnabledDetector23 extends Detector {
    EnabledDetector23() {
        super("application/x-shockwave-flash", "swf", 0, "FWS");
    }
}
