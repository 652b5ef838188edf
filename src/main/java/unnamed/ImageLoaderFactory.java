package unnamed;

import android.widget.ImageView;

import com.opera.android.settings.SettingsManager;

final class ImageLoaderFactory implements LoaderFactory {
    final JokeDetailFragment fragment;
    final ImageView imageView;

    ImageLoaderFactory(final JokeDetailFragment f, final ImageView imageView) {
        fragment = f;
        this.imageView = imageView;
    }

    @Override
    public final DataLoader buildLoader(final Object model, final int width, final int height) {
        final String url = (String) model;
        // With image loading turned off, hand out a loader that produces nothing
        if (!SettingsManager.getInstance().isLoadImagesOn()) {
            // This loader's loadData returns null, so nothing is fetched. The URL remains the
            // cache key.
            return new UrlImageLoader(this, url);
        }
        return ImageLoader.getLoader((String) model, imageView.getContext()).buildRequest(url, width, height);
    }
}
