/*
 * Runnable that builds WebViewHelper's shared WebView, gives it high render priority, and records
 * whether it is a Chromium-based view.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class WebViewCreator extends BaseRunnable {
    final Context context;

    WebViewCreator(RunnableCallback callback, Context context) {
        super(callback);
        this.context = context;
    }

    @Override
    public final void run() {
        WebViewHelper.sharedWebView = new WebView(context);
        WebViewHelper.setRenderPriority2(WebViewHelper.sharedWebView, WebSettings.RenderPriority.HIGH);
        // isChromium is computed from the newly created view, and chromiumChecked then records
        // that the check has been done.
        WebViewHelper.isChromium = WebViewHelper.isChromiumView(WebViewHelper.sharedWebView);
        WebViewHelper.chromiumChecked = true;
    }
}
