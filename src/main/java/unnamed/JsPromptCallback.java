/*
 * Relays a prompt dialog's outcome to a JavaScript prompt result. Entered text is confirmed as the
 * prompt's value; onConfirm cancels the prompt.
 */
package unnamed;

import android.webkit.JsPromptResult;

// JavaScript prompt
final class JsPromptCallback implements DialogCallback {
    private final JsPromptResult result;
    final BrowserTab tab;

    public JsPromptCallback(BrowserTab tab, JsPromptResult result) {
        this.tab = tab;
        this.result = result;
    }

    @Override
    public final void onConfirm() {
        result.cancel();
    }

    @Override
    public final void onText(String text) {
        result.confirm(text);
    }
}
