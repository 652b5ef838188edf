package unnamed;

import java.io.InputStream;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.opera.android.settings.SettingsManager;

/**
 * Stream loader of the feed's image views. With image loading turned off it gives no fetcher, so
 * the request fails and the view shows its error image; otherwise Glide's own Uri loader is used.
 */
public final class ImageModelLoader implements StreamModelLoader<Uri> {
    private final Context context;

    public ImageModelLoader(final Context context) {
        this.context = context;
    }

    @Override
    public final DataFetcher<InputStream> getResourceFetcher(final Uri model, final int width, final int height) {
        if (!SettingsManager.getInstance().isLoadImagesOn()) {
            return null;
        }
        return Glide.buildStreamModelLoader(Uri.class, context).getResourceFetcher(model, width, height);
    }
}
