/*
 * Passes both outcomes of a Glide request for the wrapped view to static GifView hooks.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.opera.newsflow.custom_views.GifView;

/**
 * Result of a GifView's thumbnail load. The view sets the drawable itself, so a success is
 * reported as handled.
 */
public final class ThumbnailLoadListener implements RequestListener<Uri, GlideDrawable> {
    private final GifView gifView;
    /**
     * This flag is handed unchanged to the success hook and is not read here.
     */
    private final boolean loadGif;

    public ThumbnailLoadListener(final GifView gifView, final boolean loadGif) {
        this.gifView = gifView;
        this.loadGif = loadGif;
    }

    @Override
    public final boolean onException(final Exception e, final Uri model, final Target<GlideDrawable> target, final boolean isFirstResource) {
        GifView.onThumbnailLoadFailed(gifView);
        // Returning false lets Glide go on with its own failure handling, such as an error
        // drawable set on the request.
        return false;
    }

    @Override
    public final boolean onResourceReady(final GlideDrawable resource, final Uri model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        GifView.onThumbnailLoaded(gifView, resource, loadGif);
        return true;
    }
}
