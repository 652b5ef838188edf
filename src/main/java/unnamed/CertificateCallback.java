package unnamed;

/**
 * Told when the certificate dialog closes, so the dialog it was opened from can come back.
 */
public interface CertificateCallback {
    void onClosed();
}
