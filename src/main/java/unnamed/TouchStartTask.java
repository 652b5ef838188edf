/*
 * A main-thread step run when a touch starts in the page. It updates the bridge's webTouching flag
 * and locks tab navigation while the touch lasts.
 */
package unnamed;

final class TouchStartTask implements Runnable {
    final boolean down;
    final JsBridge bridge;
    final boolean moved;

    TouchStartTask(JsBridge jsBridge, boolean isInnerPage, boolean isVideoMode) {
        this.bridge = jsBridge;
        this.down = isInnerPage;
        this.moved = isVideoMode;
    }

    @Override
    public final void run() {
        if (this.bridge.tab.controller != null) {
            // The flag is true if the page reported an inner-layer touch or the web view already
            // tracks an active touch; otherwise it is cleared.
            this.bridge.webTouching = this.down || this.bridge.tab.webView.touchActive;
            if (this.bridge.webTouching) {
                this.bridge.tab.setNavigationLocked(true);
            }
        }
    }
}
