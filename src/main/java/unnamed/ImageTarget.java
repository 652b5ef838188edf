/*
 * Glide target that loads a bitmap into an ad page's image view. While loading it shows the
 * placeholder and runs the loading animation. On failure it shows the error drawable and makes the
 * image tappable to retry. On success it sizes the view to the bitmap's aspect ratio at screen
 * width, shows it and binds the ad page.
 */
package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ImageTarget extends SimpleTarget<Bitmap> {
    final PhotoViewerFragment owner;
    final ImageView imageView;
    final View view;
    final AdCardController adCardController;

    ImageTarget(PhotoViewerFragment owner, ImageView imageView, View rootView, AdCardController controller) {
        this.owner = owner;
        this.imageView = imageView;
        this.view = rootView;
        this.adCardController = controller;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        imageView.setImageDrawable(drawable);
        // Cleared again in both onLoadFailed and onResourceReady.
        PhotoViewerFragment.startLoadingAnimation(imageView);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        imageView.clearAnimation();
        imageView.setImageDrawable(errorDrawable);
        // The retry listener calls loadAdImage again with this target's page and controller.
        imageView.setOnClickListener(new ImageClickListener(this));
    }

    @Override
    public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        if (resource != null) {
            int resourceWidth = resource.getWidth();
            int resourceHeight = resource.getHeight();
            // Bitmaps with a zero side are ignored, which also keeps the division below from
            // dividing by zero.
            if (resourceWidth > 0 && resourceHeight > 0) {
                imageView.clearAnimation();
                // Scale the view height so the image fills the screen width
                int viewHeight = (DeviceInfoUtils.getScreenWidth(imageView.getContext()) * resourceHeight) / resourceWidth;
                // For example, a 1080-pixel-wide screen and a 600x400 bitmap give 1080 * 400 / 600
                // = 720; integer division rounds down.
                ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
                imageLayoutParams.height = viewHeight;
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setImageBitmap(resource);
                // The view's aspect now matches the bitmap, so the crop trims at most a rounding
                // pixel.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Binding happens only once the image shows; a failed load leaves the page
                // unbound.
                owner.bindAdPage(view, imageView, adCardController);
            }
        }
    }
}
