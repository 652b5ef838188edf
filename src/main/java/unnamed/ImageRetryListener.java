package unnamed;

import android.view.View;

import com.opera.newsflow.custom_views.FixedAspectImageView;

/**
 * Tap on a FixedAspectImageView: loads the image again after a failed load.
 */
public final class ImageRetryListener implements View.OnClickListener {
    private final FixedAspectImageView imageView;

    public ImageRetryListener(final FixedAspectImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onClick(final View v) {
        if (FixedAspectImageView.getLoadState(imageView) == ImageLoadState.LOAD_FAILED) {
            FixedAspectImageView.startLoading(imageView);
        }
    }
}
