/*
 * Callbacks a player sends about item and state changes, progress, buffering, play and pause.
 */
package unnamed;

public interface MediaPlaybackListener {
    void onItemChanged(boolean ready, ChannelPage collection);
    void onStateChanged(boolean playing, ChannelPage collection);
    void onProgress(int item);
    void onBuffer(int item);
    void onPlay();
    void onPause2();
}
