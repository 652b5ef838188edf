/*
 * Supplies Detector with the 7-Zip MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects 7-Zip archives.
 */
final class EnabledDetector14 extends Detector {
    EnabledDetector14() {
        super("application/x-7z-compressed", "7z", 0, "7z\u00bc\u00af'\u001c");
    }
}
