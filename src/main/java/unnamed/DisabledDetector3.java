package unnamed;

/**
 * Detects RTF documents. ContentSniffer lists it disabled.
 */
final class DisabledDetector3 extends Detector {
    DisabledDetector3() {
        super("application/rtf", "rtf", 0, "{\\rtf");
    }
}
