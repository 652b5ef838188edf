/*
 * Receives the SSL error dialog's outcome; allow and deny each carry the do-not-ask flag.
 */
package unnamed;

public interface SslErrorCallback {
    void onDeny(boolean savePreference);
    void onAllow(boolean savePreference);
    void onCancel();
}
