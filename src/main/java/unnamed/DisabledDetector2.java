package unnamed;

/**
 * Detects XML documents that start with an XML declaration. ContentSniffer lists it disabled.
 */
final class DisabledDetector2 extends Detector {
    DisabledDetector2() {
        super("text/xml", "xml", 0, "<?xml");
    }
}
