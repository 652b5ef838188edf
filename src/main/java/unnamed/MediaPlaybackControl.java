/*
 * Player contract covering listener registration, volume, mute state, current and next channel,
 * previous/next, position and seeking, play/pause/stop, buffering state and release.
 */
package unnamed;

public interface MediaPlaybackControl {
    void addListener(MediaPlaybackListener listener);
    void removeListener(MediaPlaybackListener listener);
    void setVolume(int percent);

    boolean isMuted();

    ItemCollection getCurrentChannel();
    ItemCollection getNextChannel();

    void previous();
    void next();

    long getPosition();
    void seekTo(int position);

    boolean isPlaying();
    boolean isBuffering();

    void play();
    void pause();
    void stop();

    void seekToStart();
    void release();
}
