/*
 * Background task that downloads an image as an original-size file through Glide, opens a
 * BitmapRegionDecoder on it and decodes the first strip, then hands both to LongImageAdapter on
 * the UI thread. It records progress in the adapter's loadState: 1 when started, 2 on success, 3
 * on failure or cancellation. The decoder and bitmap stay in task fields until onPostExecute, so a
 * cancelled task recycles its own decoder instead of passing it on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;

final class RegionDecodeTask extends AsyncTask<Void, Void, Void> {
    final LongImageAdapter adapter;
    private Bitmap bitmap;
    private BitmapRegionDecoder decoder;
    private String url;

    RegionDecodeTask(final LongImageAdapter adapter, final String url) {
        this.adapter = adapter;
        this.url = url;
    }

    private Void loadAndDecode() {
        if (!isCancelled()) {
            try {
                // get() blocks this worker thread until the download finishes.
                final File file = Glide.with(adapter.fragment).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                if (file != null && file.exists()) {
                    // try-with-resources closes the stream once the decoder has been created.
                    try (FileInputStream in = new FileInputStream(file)) {
                        decoder = BitmapRegionDecoder.newInstance(in, false);
                    }
                    // These bounds match what regionRect gives for strip 0 of any image at least
                    // 2048 pixels tall.
                    bitmap = decoder.decodeRegion(new Rect(0, 0, decoder.getWidth(), 2048), new BitmapFactory.Options());
                }
            } catch (Exception e) {
                // Any failure leaves decoder null, which onPostExecute treats as a failed load.
                if (decoder != null) {
                    decoder.recycle();
                    decoder = null;
                }
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void... array) {
        return loadAndDecode();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        // Cancellation counts as a failure, so a click on an image row can restart the load.
        adapter.loadState = 3;
    }

    @Override
    protected final void onPostExecute(final Void void1) {
        super.onPostExecute(void1);
        if (decoder != null) {
            adapter.loadState = 2;
            final LongImageAdapter adapter = this.adapter;
            final BitmapRegionDecoder decoder = this.decoder;
            final Bitmap bitmap = this.bitmap;
            // The adapter's old decoder, if any, is recycled before the new one is installed.
            adapter.releaseDecoder();
            adapter.decoder = decoder;
            // Caching strip 0 lets row 1 show it without decoding again; notifyDataSetChanged then
            // rebinds every row with real strips.
            adapter.regionCache.put(0, new RecyclingBitmapDrawable(adapter.fragment.getResources(), bitmap));
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadState = 3;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        adapter.loadState = 1;
    }
}
