package unnamed;

/**
 * Detects HTML documents that start with an html tag. ContentSniffer lists it disabled.
 */
final class DisabledDetector1 extends Detector {
    DisabledDetector1() {
        super("text/html", "html", 0, "<html");
    }
}
