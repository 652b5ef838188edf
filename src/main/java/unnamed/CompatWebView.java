/*
 * WebView that, on its first attachment to a window, removes the searchBoxJavaBridge_ interface on
 * API levels below 17 and then attaches normally. addJavascriptInterface only forwards to the
 * platform, with the lint warning suppressed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CompatWebView extends WebView {
    /**
     * Set after the first attach, so later reattachments skip the removal.
     */
    private boolean bridgeRemoved = false;

    public CompatWebView(Context context) {
        super(context);
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint({"JavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
    }

    @Override
    public void onAttachedToWindow() {
        if (!this.bridgeRemoved) {
            // Older WebViews expose a built-in bridge object that has to be removed once.
            try {
                if (Build.VERSION.SDK_INT < 17) {
                    removeJavascriptInterface("searchBoxJavaBridge_");
                }
            } catch (Exception e) {
            }
            // Set even when the removal threw, so a failed attempt is not repeated.
            this.bridgeRemoved = true;
        }
        super.onAttachedToWindow();
    }
}
