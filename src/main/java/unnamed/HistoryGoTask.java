/*
 * A main-thread step that moves the tab's web view back or forward by the stored number of steps,
 * but only while the bridge's webTouching flag is set.
 */
package unnamed;

final class HistoryGoTask implements Runnable {
    final int index;
    final JsBridge bridge;

    HistoryGoTask(JsBridge jsBridge, int i) {
        this.bridge = jsBridge;
        this.index = i;
    }

    @Override
    public final void run() {
        if (this.bridge.webTouching) {
            this.bridge.tab.webView.goBackOrForward(this.index);
        }
    }
}
