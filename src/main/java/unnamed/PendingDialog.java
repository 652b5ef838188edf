/*
 * Mutable record of a dialog for a BrowserFragment, holding the DialogFactory that made it, its
 * Tab and the Dialog. BrowserFragmentEventHandler matches entries by dialogProvider when a dialog
 * is dismissed.
 */
package unnamed;

import android.app.Dialog;

import com.opera.android.browser.BrowserFragment;

public final class PendingDialog {
    public DialogFactory dialogProvider;
    public Tab tab;
    public Dialog dialog;
    
    final BrowserFragment fragment;
    
    private PendingDialog(final BrowserFragment fragment) {
        this.fragment = fragment;
    }

    public PendingDialog(final BrowserFragment fragment, final byte unused) {
        this(fragment);
    }
}
