/*
 * Receives the outcome of an Allow/Deny dialog: accept, reject or defer.
 */
package unnamed;

public interface CheckboxCallback {
    void onAccept();
    void onReject();
    void onDefer();
}
