package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.opera.base.ThreadUtils;

/**
 * The image of a ThumbnailImageView: the file `source` (with placeholderResId when it cannot be
 * decoded), or else the drawable resource `displayMode`. It is decoded at the view's laid-out size
 * (`size` until the view is laid out) through the shared ThumbnailCache, on a background thread;
 * the callback gets the bitmap on the main thread. Decoded files also get a raw copy on disk.
 */
public final class Thumbnail implements ThumbnailListener {
    public final ThumbnailCallback callback;
    private final Resources resources;
    public int size;
    public int displayMode;
    public int placeholderResId;
    public String source;
    private int width;
    private int height;
    private int scaleType;
    private ThumbnailKey key;
    private ThumbnailEntry entry;

    public Thumbnail(Resources resources, ThumbnailCallback callback) {
        this.resources = resources;
        this.callback = callback;
    }

    /**
     * Forgets the image; the caller then sets a new source or display mode.
     */
    public final void clear() {
        release();
        this.source = null;
        this.displayMode = 0;
        this.placeholderResId = 0;
    }

    private void release() {
        if (this.entry != null) {
            this.entry.removeListener(this);
        }

        this.entry = null;
        this.key = null;
    }

    /**
     * The laid-out size. Inside a folder preview the image is scaled as a preview cell
     * (scale type 1), in a grid as a tile (0).
     */
    public final void setSize(int width, int height, boolean inFolder) {
        int scaleType = inFolder ? 1 : 0;
        if (this.width != width || this.height != height || this.scaleType != scaleType) {
            this.width = width;
            this.height = height;
            this.scaleType = scaleType;
            release();
        }
    }

    /**
     * Starts loading the image for the current source and size, or hands over the cached bitmap.
     * Nothing happens while the same image is loaded or shown.
     */
    public final void prepare() {
        int w = this.width > 0 ? this.width : this.size;
        int h = this.height > 0 ? this.height : this.size;
        if (w == 0 || h == 0 || (this.source == null && this.displayMode == 0)) {
            return;
        }

        int resourceId = this.source == null ? this.displayMode : 0;
        ThumbnailKey newKey = new ThumbnailKey(resourceId, this.source, this.placeholderResId, w, h, this.scaleType);
        if (newKey.equals(this.key)) {
            return;
        }

        release();
        this.key = newKey;
        final ThumbnailEntry holder = ThumbnailCache.getBitmapHolder(newKey);
        this.entry = holder;
        if (holder.state == ThumbnailState.READY) {
            this.callback.onBitmapReady(holder.bitmap);
            return;
        }

        holder.addListener(this);
        if (holder.state == ThumbnailState.INITIAL) {
            holder.setState(ThumbnailState.DECODING);
            final boolean saveToDisk = this.source != null;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = holder.loadBitmap(resources, saveToDisk);
                    ThreadUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.bitmap = bitmap;
                            holder.setState(ThumbnailState.READY);
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void onDecodeComplete(ThumbnailKey thumbnailKey) {
        if (this.entry != null && thumbnailKey.equals(this.key)) {
            this.callback.onBitmapReady(this.entry.bitmap);
        }
    }
}
