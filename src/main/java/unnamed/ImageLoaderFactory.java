/*
 * Glide model loader for URL strings that follows the image-loading setting: with it off it
 * returns a UrlImageLoader, with it on it delegates to Glide's default stream loader for the
 * view's context.
 */
package unnamed;

import java.io.InputStream;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Glide;

import android.widget.ImageView;

import com.opera.android.settings.SettingsManager;

final class ImageLoaderFactory implements StreamModelLoader<String> {
    final JokeDetailFragment fragment;
    final ImageView imageView;

    ImageLoaderFactory(final JokeDetailFragment f, final ImageView imageView) {
        fragment = f;
        this.imageView = imageView;
    }

    @Override
    public final DataFetcher<InputStream> getResourceFetcher(final String model, final int width, final int height) {
        final String url = (String) model;
        // With image loading turned off, hand out a loader that produces nothing
        if (!SettingsManager.getInstance().isLoadImagesOn()) {
            // The setting is read on each fetch, so a change applies to the next load without
            // rebuilding the request.
            return new UrlImageLoader(this, url);
        }
        return Glide.buildStreamModelLoader((String) model, imageView.getContext()).getResourceFetcher(url, width, height);
    }
}
