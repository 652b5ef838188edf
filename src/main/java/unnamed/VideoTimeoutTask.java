/*
 * Fires when no duration arrives within 10 s of a path being set. It shows a timeout toast, closes
 * the player and clears the timeout flag.
 */
package unnamed;

import android.widget.Toast;

final class VideoTimeoutTask implements Runnable {
    final VideoControlView view;

    VideoTimeoutTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ToastUtils.makeText(this.view.getContext(), R.string.video_media_playback_timeout, Toast.LENGTH_LONG).show();
        this.view.videoView.close();
        this.view.timeoutScheduled = false;
    }
}
