/*
 * Both Glide outcomes call the matching static hook of FixedAspectImageView with the view captured
 * at construction. Returning false from each leaves Glide to finish the request itself.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.opera.newsflow.custom_views.FixedAspectImageView;

/**
 * Result of a FixedAspectImageView load: hides the loader. Glide still sets the image or the
 * error drawable.
 */
public final class FixedImageLoadListener implements RequestListener<Uri, GlideDrawable> {
    /**
     * One listener serves one view; reusing it for another view's request would report to the
     * wrong view.
     */
    private final FixedAspectImageView imageView;

    public FixedImageLoadListener(final FixedAspectImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onException(final Exception e, final Uri model, final Target<GlideDrawable> target, final boolean isFirstResource) {
        FixedAspectImageView.onLoadFailed(imageView);
        return false;
    }

    @Override
    public final boolean onResourceReady(final GlideDrawable resource, final Uri model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        FixedAspectImageView.onLoaded(imageView);
        return false;
    }
}
