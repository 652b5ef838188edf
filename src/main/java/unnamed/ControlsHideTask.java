/*
 * Runs when the controls' auto-hide delay expires, hiding the play/pause button and both control
 * bars and clearing the pending-hide flag.
 */
package unnamed;

final class ControlsHideTask implements Runnable {
    final VideoControlView view;

    ControlsHideTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.hide(this.view.playPauseButton);
        this.view.hideControls();
        this.view.hideScheduled = false;
    }
}
