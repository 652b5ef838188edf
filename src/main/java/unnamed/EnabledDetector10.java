/*
 * Supplies Detector with the PDF MIME type, extension, offset zero and signature.
 */
package unnamed;

/**
 * Detects PDF documents.
 */
final class EnabledDetector10 extends Detector {
    EnabledDetector10() {
        super("application/pdf", "pdf", 0, "%PDF-");
    }
}
