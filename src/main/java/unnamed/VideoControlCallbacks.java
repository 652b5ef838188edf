/*
 * Playback events that a video view reports to its controls; VideoControlView implements them to
 * drive its UI.
 */
package unnamed;

public interface VideoControlCallbacks {
    void onLoadStart();

    void onDurationChanged(int i);

    void onRetry();

    void onBufferUpdate(int i);

    void onPlaybackStarted();

    void onPlaybackPaused();

    void onPlaybackEnded();
}
