/*
 * Wraps an action mode callback for a NightModeWebView and forwards every call to it, except menu
 * items whose title the web view intercepts. It also keeps the view's interactionLocked flag set
 * while the action mode exists.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.opera.android.browser.webview.NightModeWebView;

public final class NightModeActionModeCallback implements ActionMode.Callback {
    private final ActionMode.Callback delegate;
    final NightModeWebView webView;

    public NightModeActionModeCallback(NightModeWebView webView, ActionMode.Callback wrapped) {
        this.webView = webView;
        this.delegate = wrapped;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // A null item or title cannot be intercepted and goes straight to the wrapped callback; an
        // intercepted title returns true, marking the click as handled.
        if (item == null || item.getTitle() == null || !this.webView.isUrlIntercepted(item.getTitle().toString())) {
            return this.delegate.onActionItemClicked(mode, item);
        }
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.webView.interactionLocked = true;
        return this.delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.webView.interactionLocked = false;
        this.delegate.onDestroyActionMode(mode);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.delegate.onPrepareActionMode(mode, menu);
    }
}
