/*
 * Glide request listener for a photo. On success or failure it stops the image view's loading
 * animation and, if a scale callback was given, reports whether the load succeeded.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import android.widget.ImageView;

final class ImageRequestListener2 implements RequestListener {
    final PhotoViewerFragment owner;
    final ImageView imageView;
    final ScaleCallback callback;

    ImageRequestListener2(PhotoViewerFragment photoViewerFragment, ImageView imageView, ScaleCallback scaleCallback) {
        this.owner = photoViewerFragment;
        this.imageView = imageView;
        this.callback = scaleCallback;
    }

    @Override
    public final boolean onResourceReady(Object obj, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        imageView.clearAnimation();
        // The callback is optional; null means only the animation is stopped.
        if (callback != null) {
            callback.onFitChanged(true);
        }
        // Returning false lets Glide go on and put the result or the error drawable into the
        // target itself.
        return false;
    }

    @Override
    public final boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        imageView.clearAnimation();
        if (callback != null) {
            callback.onFitChanged(false);
        }
        return false;
    }
}
