/*
 * Touch listener that returns true for every event, consuming all touches on the view it is
 * attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.opera.android.browser.webview.NightModeWebView;

public final class NightModeTouchBlocker implements View.OnTouchListener {
    final NightModeWebView webView;

    public NightModeTouchBlocker(NightModeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        return true;
    }
}
