package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Reference-counted capture of a tab's page, handed to a {@link LoadCallback}. It wraps either a
 * pooled snapshot or a plain bitmap (content). It starts with one reference; when the last one is
 * released, the pooled bitmaps it holds go back to {@link BitmapPool}.
 */
public final class PageLoadResult {
    private static final Paint SCALE_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    public final BitmapPool snapshot;
    public final Bitmap content;
    /** Pooled copy of content, made on the first getFullBitmap call. */
    private BitmapPool fullBitmap;
    private int refCount;

    private PageLoadResult(BitmapPool snapshot, Bitmap content) {
        this.snapshot = snapshot;
        this.content = content;
        this.refCount = 1;
    }

    /**
     * Wraps a pooled snapshot, taking one reference on it.
     */
    public static PageLoadResult create(BitmapPool snapshot) {
        snapshot.acquire();
        return new PageLoadResult(snapshot, null);
    }

    /**
     * Decodes a stored tab thumbnail into a result holding its bitmap, or null if the bytes do
     * not decode.
     */
    public static PageLoadResult from(EncodedImage image) {
        byte[] bytes = new byte[(int) image.data.size()];
        image.read(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap != null ? new PageLoadResult(null, bitmap) : null;
    }

    public final Bitmap getBitmap() {
        return snapshot != null ? snapshot.bitmap : content;
    }

    public final synchronized void acquire() {
        refCount++;
    }

    public final synchronized void release() {
        refCount--;
        if (refCount == 0) {
            if (snapshot != null) {
                snapshot.release();
            }
            if (fullBitmap != null) {
                fullBitmap.release();
                fullBitmap = null;
            }
        }
    }

    /**
     * The capture draws itself, so it is its own renderer.
     */
    public final PageLoadResult getRenderer() {
        return this;
    }

    /**
     * Draws the capture scaled to fill target. Returns false when the captured bitmap was
     * recycled and nothing was drawn.
     */
    public final boolean renderInto(Bitmap target) {
        Bitmap source = getBitmap();
        if (source.isRecycled()) {
            return false;
        }
        new Canvas(target).drawBitmap(source, null,
                new Rect(0, 0, target.getWidth(), target.getHeight()), SCALE_PAINT);
        return true;
    }

    /**
     * Returns a new pooled bitmap of the given size with the capture scaled into it; the caller
     * owns its one reference. Null when no bitmap could be allocated or drawn.
     */
    public final BitmapPool renderScaled(int width, int height) {
        BitmapPool scaled = BitmapPool.obtain(width, height, getBitmap().getConfig());
        if (scaled != null && !renderInto(scaled.bitmap)) {
            scaled.release();
            scaled = null;
        }
        return scaled;
    }

    /**
     * Returns the capture at full size as a pooled bitmap owned by this result; callers that keep
     * it acquire their own reference.
     */
    public final synchronized BitmapPool getFullBitmap() {
        if (snapshot != null) {
            return snapshot;
        }
        if (fullBitmap == null) {
            fullBitmap = renderScaled(content.getWidth(), content.getHeight());
        }
        return fullBitmap;
    }
}
