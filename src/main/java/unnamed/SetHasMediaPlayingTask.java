package unnamed;

final class SetHasMediaPlayingTask implements Runnable {
    final boolean playing;
    final JsBridge bridge;

    SetHasMediaPlayingTask(JsBridge jsBridge, boolean z) {
        this.bridge = jsBridge;
        this.playing = z;
    }

    @Override
    public final void run() {
        if (this.bridge.tab.browserView != null) {
            this.bridge.tab.browserView.setHasMediaPlaying(this.playing);
        }
    }
}
