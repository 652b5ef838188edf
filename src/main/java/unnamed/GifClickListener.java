package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.opera.newsflow.custom_views.GifView;

/**
 * Tap on a GifView: retries a failed thumbnail, loads the GIF after the thumbnail (or after a
 * failed GIF load), and pauses or resumes a loaded GIF.
 */
public final class GifClickListener implements View.OnClickListener {
    private final GifView gifView;

    public GifClickListener(final GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public final void onClick(final View v) {
        switch (GifView.getLoadState(gifView)) {
            case THUMBNAIL_LOAD_FAILED:
                GifView.reloadThumbnail(gifView);
                break;
            case THUMBNAIL_LOADED:
            case GIF_LOAD_FAILED:
                GifView.startGifLoad(gifView);
                break;
            case GIF_LOADED:
                final Drawable drawable = GifView.getImageView(gifView).getDrawable();
                GifView.setPlayback(gifView, !(drawable instanceof GifDrawable && ((GifDrawable) drawable).isRunning()));
                break;
            default:
                break;
        }
    }
}
