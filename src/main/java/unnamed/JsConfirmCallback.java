/*
 * Relays a dialog's outcome to a JavaScript result: onConfirm calls cancel on it and onText calls
 * confirm on it.
 */
package unnamed;

import android.webkit.JsResult;

final class JsConfirmCallback implements DialogCallback {
    private final JsResult result;
    final BrowserTab tab;

    public JsConfirmCallback(BrowserTab tab, JsResult result) {
        this.tab = tab;
        this.result = result;
    }

    @Override
    public final void onConfirm() {
        result.cancel();
    }

    @Override
    public final void onText(String text) {
        result.confirm();
    }
}
