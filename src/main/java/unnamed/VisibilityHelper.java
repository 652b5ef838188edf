package unnamed;

import com.opera.newsflow.custom_views.GifView;

/**
 * Bus subscriber of a GifView while it is attached: pauses a playing GIF when the feed is hidden.
 */
public final class VisibilityHelper {
    private final GifView gifView;

    public VisibilityHelper(final GifView gifView, final byte unused) {
        this.gifView = gifView;
    }

    @Subscribe
    public final void onNewsflowVisibility(final NewsflowVisibilityEvent event) {
        if (!event.visible && GifView.getLoadState(gifView) == GifLoadState.GIF_LOADED) {
            gifView.stopPlayback();
        }
    }
}
