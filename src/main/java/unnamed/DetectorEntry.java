/*
 * Pairs a Detector with an enabled flag, as listed in ContentSniffer.detectors.
 */
package unnamed;

public final class DetectorEntry {

    public Detector detector;
    public boolean enabled;

    DetectorEntry(Detector detector, boolean enabled) {
        this.detector = detector;
        this.enabled = enabled;
    }
}
