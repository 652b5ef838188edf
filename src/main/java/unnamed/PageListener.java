/*
 * Callbacks that a tab content uses to report its new title or URL.
 */
package unnamed;

public interface PageListener {
    void onTitleChanged(String title);
    void onUrlChanged(String url);
}
