package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Reference-counted bitmap holder. When the count drops to zero it goes into a pool of soft
 * references, capped at 3, for reuse. A tab's thumbnail is one, which the tab menu saves.
 */
public final class BitmapPool implements BitmapProvider {

	private static final int MAX_DATA_COUNT = 3;
	private static LinkedList<SoftReference<BitmapPool>> pool = new LinkedList<SoftReference<BitmapPool>>();
	private static LinkedList<BitmapPool> strongPool = new LinkedList<BitmapPool>();

	private int refCount;
	public final Bitmap bitmap;

	private BitmapPool(final Bitmap bitmap) {
		this.bitmap = bitmap;
		this.refCount = 0;
	}

	public static BitmapPool obtain(final int width, final int height, final Bitmap.Config bitmapConfig) {
		return obtain(width, height, bitmapConfig, 0);
	}


	/** Acquires one {@link Bitmap} from the pool, with the specified width, height and bitmap
	 *  config. The acquired bitmap is erased to the color specified in <code>background</code>.
	 * @param width the desired bitmap width
	 * @param height the desired bitmap height
	 * @param bitmapConfig the bitmap config
	 * @param background the background color to paint when acquired
	 * @return an instance of {@link BitmapPool} wrapping the bitmap, or null if the
	 * 		bitmap cannot be allocated
	 */
	public static synchronized BitmapPool obtain(final int width, final int height, final Bitmap.Config bitmapConfig, final int background) {
		Bitmap bmp = null;
		// Reuse needs the exact width, height and config.
		BitmapPool ret = BitmapPool.findInPool(width, height, bitmapConfig);
		if (ret == null) {
			try { bmp = Bitmap.createBitmap(width, height, bitmapConfig); } catch (final OutOfMemoryError e) { }
			// If allocation fails, recycle every pooled bitmap and retry once. There is no retry
			// when the pool is already empty.
			if (bmp == null && BitmapPool.pool.size() > 0) {
				BitmapPool.clearPool();
				try { bmp = Bitmap.createBitmap(width, height, bitmapConfig); } catch (final OutOfMemoryError e) { }
			}
			if (bmp == null)
				return null;
			ret = new BitmapPool(bmp);
		}
		bmp = ret.bitmap;
		// Clears any content left by a previous user of a reused bitmap.
		bmp.eraseColor(background);
		ret.acquire();
		return ret;
	}


	private static synchronized void addToPool(final BitmapPool data) {
		BitmapPool.pool.add(new SoftReference<BitmapPool>(data));
		// Past 3 entries the oldest is evicted and its bitmap recycled. The referent may already
		// be collected, which recycleBitmap tolerates.
		if (BitmapPool.pool.size() > BitmapPool.MAX_DATA_COUNT)
			BitmapPool.recycleBitmap(BitmapPool.pool.remove(0).get());
	}


	private static synchronized BitmapPool findInPool(final int width, final int height, final Bitmap.Config bitmapConfig) {
		for (final Iterator<SoftReference<BitmapPool>> it = pool.iterator(); it.hasNext();) {
			final SoftReference<BitmapPool> ref = it.next();
			final BitmapPool data = (ref != null ? ref.get() : null);

			// Entries whose referent was collected are dropped during the search.
			if (data == null) {
				it.remove();
				continue;
			}

			final Bitmap bmp = data.bitmap;
			if (bmp != null && bmp.getWidth() == width &&
					bmp.getHeight() == height &&
					bmp.getConfig().equals(bitmapConfig)) {
				// Removing while iterating is fine only because the method returns at once.
				pool.remove(ref);
				return data;
			}
		}

		return null;
	}


	private static void recycleBitmap(final BitmapPool data) {
		final Bitmap bmp = (data != null ? data.bitmap : null);
		if (bmp != null)
			bmp.recycle();
	}


	/** Clears all cached bitmaps from the pool. */
	public static synchronized void clearPool() {
		for (int i = 0, size = BitmapPool.pool.size(); i < size; i++) {
			final BitmapPool data = BitmapPool.pool.get(i).get();
			BitmapPool.recycleBitmap(data);
		}
		BitmapPool.pool.clear();
	}


	@Override
	public EncodedImage encode(final Bitmap.CompressFormat format) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		return bitmap.compress(format, 80, out) ? new EncodedImage(out.toByteArray()) : null;
	}

	/** Increases the reference count of this object. */
	public synchronized void acquire() {
		refCount++;
	}

	/** Releases one reference to this object. If the reference count
	 *  drops to zero, this object is returned to the pool for future reuse. */
	public synchronized void release() {
		// At zero the holder is pooled, so its bitmap can be handed out again or recycled. Callers
		// must not touch it after their last release.
		refCount--;
		if (refCount == 0)
			BitmapPool.addToPool(this);
	}
}
