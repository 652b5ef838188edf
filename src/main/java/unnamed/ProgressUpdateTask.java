/*
 * Polls the playback position and reposts itself every 500 ms, so it runs until VideoControlView
 * removes it with removeCallbacks.
 */
package unnamed;

final class ProgressUpdateTask implements Runnable {
    final VideoControlView view;

    ProgressUpdateTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.position = this.view.videoView.getCurrentPosition();
        // An unchanged position or a stopped player counts as a stall and shows the overlay.
        // Otherwise the seek bar only moves forward: a position earlier than lastPosition, as
        // after a backward seek, is recorded but not drawn.
        if (this.view.position == this.view.lastPosition || !this.view.videoView.isPlaying()) {
            this.view.showOverlay();
        } else {
            if (this.view.lastPosition < this.view.position) {
                this.view.seekBar.setProgress(this.view.position);
            }
            this.view.lastPosition = this.view.position;
            this.view.setControlsVisible(this.view.controlsVisible);
        }
        this.view.handler.postDelayed(this, 500);
    }
}
