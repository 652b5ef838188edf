package unnamed;

/**
 * Detects PostScript documents. ContentSniffer lists it disabled.
 */
final class DisabledDetector4 extends Detector {
    DisabledDetector4() {
        super("application/postscript", "ps", 0, "%!PS");
    }
}
