/*
 * A main-thread step that tells the tab's controller whether media is playing, mapping true to
 * MediaPlaying and false to MediaInactive.
 */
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
        // The controller is checked again at run time, because the check in JsBridge happened when
        // the task was posted.
        if (this.bridge.tab.controller != null) {
            this.bridge.tab.controller.onMediaStateChanged(this.playing ? com.opera.android.op.WebMediaPlayState.MediaPlaying : com.opera.android.op.WebMediaPlayState.MediaInactive);
        }
    }
}
