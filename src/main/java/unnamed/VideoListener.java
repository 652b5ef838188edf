package unnamed;

/**
 * Told by VideoControlView when a video starts loading and when playback ended.
 */
public interface VideoListener {
    void onLoadStart();

    void onPlaybackEnded();
}
