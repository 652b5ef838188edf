/*
 * A main-thread step that forwards a page's request to turn full screen on or off to the tab's
 * controller.
 */
package unnamed;

final class SetFullscreenTask implements Runnable {
    final JsBridge bridge;
    final boolean fullscreen;

    SetFullscreenTask(JsBridge jsBridge, boolean enable) {
        this.bridge = jsBridge;
        this.fullscreen = enable;
    }

    @Override
    public final void run() {
        this.bridge.tab.controller.setFullscreen(this.fullscreen);
    }
}
