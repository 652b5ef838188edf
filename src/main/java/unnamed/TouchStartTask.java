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
        if (this.bridge.tab.browserView != null) {
            this.bridge.tab.setWebTouching(this.down || this.bridge.tab.browserView.isTouchActive());
            if (this.bridge.tab.isWebTouching()) {
                this.bridge.tab.browserView.onWebTouchStart(this.moved);
            }
        }
    }
}
