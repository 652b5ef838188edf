/*
 * Reply channel passed with dialog requests in BrowserCallbacks, offering onConfirm and onText.
 */
package unnamed;

public interface DialogCallback
{
    void onConfirm();
    
    void onText(final String p0);
}
