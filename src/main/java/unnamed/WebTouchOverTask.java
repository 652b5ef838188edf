package unnamed;

final class WebTouchOverTask implements Runnable {
    final JsBridge bridge;

    WebTouchOverTask(JsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public final void run() {
        if (this.bridge.tab.browserView != null && !this.bridge.tab.browserView.isTouchActive()) {
            this.bridge.tab.setWebTouching(false);
        }
    }
}
