package unnamed;

import com.opera.newsflow.custom_views.GifView;

/**
 * Posted when a GIF starts playing: redraws the image so the first frame shows at once.
 */
public final class AnimationTask implements Runnable {
    private final GifView gifView;

    public AnimationTask(final GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public final void run() {
        GifView.getImageView(gifView).invalidate();
    }
}
