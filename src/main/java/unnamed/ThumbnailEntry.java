/*
 * Cache entry for one thumbnail that holds the bitmap, its decode state and the listeners waiting
 * for it. loadBitmap first tries a raw file named by the key's cache key; otherwise it decodes the
 * file or resource, draws it with a shadow at the key's size and can save the result.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class ThumbnailEntry extends CacheEntry2 {
    public Bitmap bitmap;
    private final ThumbnailKey key;
    public final Set<ThumbnailListener> listeners = new HashSet<>();
    public ThumbnailState state;

    public ThumbnailEntry(ThumbnailKey thumbnailKey) {
        this.key = thumbnailKey;
        this.state = ThumbnailState.INITIAL;
    }

    @Override
    public final int getSize() {
        // Four bytes per pixel, as in ARGB_8888; for example, 100 x 80 gives 32000.
        return (this.key.width * this.key.height) << 2;
    }

    public final Bitmap loadBitmap(Resources resources, boolean saveToDisk) {
        String rawBitmapCacheDir = ThumbnailCache.getRawBitmapCacheDir();
        String path = rawBitmapCacheDir + "/" + this.key.getCacheKey();
        try {
            return BitmapUtils.readRawBitmap(path);
        } catch (FileNotFoundException unused) {
        } catch (IOException unused2) {
            // A missing raw file falls through to decoding; a file that exists but cannot be read
            // is deleted before decoding again.
            new File(path).delete();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap source;
        if (this.key.filePath == null) {
            source = decodeResource(resources, this.key.resourceId, options);
        } else {
            source = BitmapUtils.decodeFileWithOptions(this.key.filePath, options);
            // When the file cannot be decoded, the fallback resource is used instead.
            if (source == null) {
                source = decodeResource(resources, this.key.fallbackResourceId, options);
            }
        }
        Bitmap drawWithShadow = ShadowDrawer.drawWithShadow(resources, source, this.key.width, this.key.height, this.key.scaleType);
        // Only the bitmap decoded on the file-path branch, whether from the file or the fallback
        // resource, is recycled once the shadowed copy exists.
        if (this.key.filePath != null) {
            source.recycle();
        }
        if (saveToDisk) {
            try {
                BitmapUtils.writeRawBitmap(drawWithShadow, path);
            } catch (IOException unused3) {
                // A failed save is only logged, and the drawn bitmap is still returned.
                Logger.warn("ThumbnailProvider", "Save bitmap to raw file " + path + " failed");
            }
        }
        return drawWithShadow;
    }

    /**
     * Static and synchronized, so resource decoding is serialized across all entries.
     */
    private static synchronized Bitmap decodeResource(Resources resources, int resourceId, BitmapFactory.Options options) {
        Bitmap decodeResource;
        decodeResource = BitmapFactory.decodeResource(resources, resourceId, options);
        return decodeResource;
    }

    public final void addListener(ThumbnailListener thumbnailListener) {
        this.listeners.add(thumbnailListener);
    }

    public final void removeListener(ThumbnailListener thumbnailListener) {
        this.listeners.remove(thumbnailListener);
    }

    public final void setState(ThumbnailState thumbnailState) {
        if (this.state != thumbnailState) {
            this.state = thumbnailState;
            if (this.state == ThumbnailState.READY) {
                for (ThumbnailListener listener : this.listeners) {
                    listener.onDecodeComplete(this.key);
                }
                // Listeners are notified once and then removed; setting the current state again
                // does nothing.
                this.listeners.clear();
            }
        }
    }
}
