package unnamed;

/**
 * Leaves the tab's fullscreen video player when playback ends.
 */
final class VideoControlListener implements VideoListener {
    final WebviewBrowserView view;

    VideoControlListener(WebviewBrowserView view) {
        this.view = view;
    }

    @Override
    public final void onLoadStart() {
        // The player stays up while a new video loads.
    }

    @Override
    public final void onPlaybackEnded() {
        WebviewBrowserView.exitFullscreenVideo(view);
    }
}
