package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.opera.newsflow.custom_views.GifView;

/**
 * Result of a GifView's GIF load. The view sets and starts the drawable itself, so a success is
 * reported as handled.
 */
public final class GifLoadListener implements RequestListener<Uri, GlideDrawable> {
    private final GifView gifView;

    public GifLoadListener(final GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public final boolean onException(final Exception e, final Uri model, final Target<GlideDrawable> target, final boolean isFirstResource) {
        GifView.onGifLoadFailed(gifView);
        return false;
    }

    @Override
    public final boolean onResourceReady(final GlideDrawable resource, final Uri model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        GifView.onGifLoaded(gifView, resource);
        return true;
    }
}
