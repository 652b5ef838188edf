package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.opera.android.settings.SettingsManager;

/**
 * Image loading of the feed rows through Glide, and the coloured source label. The short forms
 * load nothing while image loading is turned off in the settings.
 */
public final class ImageLoadUtils {
    private ImageLoadUtils() {
    }

    /**
     * Small row images, with the loading placeholder.
     */
    public static void loadImage(final ImageView view, final String url) {
        loadImage(view, url, false, R.drawable.bg_news_laytou_image_loading, R.drawable.bg_news_laytou_image_loading, null, DiskCacheStrategy.RESULT);
    }

    /**
     * Covers and big pictures, with the big no-image placeholder.
     */
    public static void loadImageDefault(final ImageView view, final String url) {
        loadImage(view, url, false, R.drawable.no_image_big_thumb, R.drawable.no_image_big_thumb, null, DiskCacheStrategy.RESULT);
    }

    public static void loadImage(final ImageView view, final String url, final boolean animate, final int placeholderId, final int errorId, final ImageLoadCallback callback, final DiskCacheStrategy strategy) {
        loadImageWithOptions(view, url, !SettingsManager.getInstance().isLoadImagesOn(), animate, placeholderId, errorId, callback, strategy, 0, 0);
    }

    /**
     * With noImage set, or no url, the error image is shown and nothing is fetched (the callback
     * hears of a failure). Otherwise the image is fetched, at width x height when both are
     * positive, cross-fading in when animate is set.
     */
    public static void loadImageWithOptions(final ImageView view, final String url, final boolean noImage, final boolean animate, final int placeholderId, final int errorId, final ImageLoadCallback callback, final DiskCacheStrategy strategy, final int width, final int height) {
        if (noImage || TextUtils.isEmpty(url)) {
            Glide.clear(view);
            view.setImageResource(errorId);
            if (callback != null) {
                callback.onImageLoaded(false);
            }
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url).placeholder(placeholderId).error(errorId).diskCacheStrategy(strategy);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request = animate ? request.crossFade() : request.dontAnimate();
        if (callback != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    callback.onImageLoaded(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    callback.onImageLoaded(true);
                    return false;
                }
            });
        }
        request.into(view);
    }

    /**
     * Sets a row's source label. The ad tag and the hot-news name stand out in the accent colour;
     * any other source uses the secondary title colour.
     */
    public static void setTextAndColor(final Context context, final TextView view, final String text) {
        view.setText(text);
        final boolean tag = text.equals(context.getString(R.string.newsflow_ad_tag)) || text.equals(context.getString(R.string.social_news_hot_source_name));
        if (tag) {
            view.setTextColor(context.getResources().getColor(R.color.newsflow_tab_indicator));
        } else {
            view.setTextColor(context.getResources().getColorStateList(R.color.newsflow_view_alpha_primary_title));
        }
    }
}
