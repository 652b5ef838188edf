/*
 * BitmapDrawable that recycles its bitmap once nothing holds or pins it and recycling is allowed.
 * setHeld raises or lowers the hold count under the drawable's lock and then rechecks. pinCount
 * and recycleAllowed are public fields read in the same check. recycleIfUnused only recycles a
 * bitmap that exists and is not already recycled, so repeat calls are harmless.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class RecyclingBitmapDrawable extends BitmapDrawable {
    public boolean recycleAllowed;
    private int holdCount = 0;

    public int pinCount = 0;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    private synchronized boolean hasLiveBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public final synchronized void recycleIfUnused() {
        if (this.holdCount <= 0 && this.pinCount <= 0 && this.recycleAllowed && hasLiveBitmap()) {
            getBitmap().recycle();
        }
    }

    public final void setHeld(boolean z) {
        synchronized (this) {
            if (z) {
                this.holdCount++;
            } else {
                this.holdCount--;
            }
        }
        // Runs after the synchronized block ends; recycleIfUnused takes the same lock itself.
        recycleIfUnused();
    }
}
