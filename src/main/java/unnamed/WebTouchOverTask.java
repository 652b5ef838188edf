/*
 * A main-thread step run when a page touch ends. Unless the web view still has an active touch, it
 * clears webTouching and unlocks navigation.
 */
package unnamed;

final class WebTouchOverTask implements Runnable {
    final JsBridge bridge;

    WebTouchOverTask(JsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public final void run() {
        if (!this.bridge.tab.webView.touchActive) {
            this.bridge.webTouching = false; this.bridge.tab.setNavigationLocked(false);
        }
    }
}
