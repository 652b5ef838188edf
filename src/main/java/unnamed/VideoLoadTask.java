/*
 * Fires 5 s after onLoadStart. A network pendingUrl is played with pendingTitle and then cleared;
 * anything else, including null, closes the player. Either way, the load flag is cleared.
 */
package unnamed;

import android.webkit.URLUtil;

final class VideoLoadTask implements Runnable {
    final VideoControlView view;

    VideoLoadTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (URLUtil.isNetworkUrl(this.view.pendingUrl)) {
            this.view.playVideo(this.view.pendingUrl);
            this.view.setTitle(this.view.pendingTitle);
            this.view.pendingUrl = null;
        } else {
            this.view.videoView.close();
        }
        this.view.loadScheduled = false;
    }
}
