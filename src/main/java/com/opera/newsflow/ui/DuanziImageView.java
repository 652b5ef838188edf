/*
 * Image view that sizes itself from its drawable's intrinsic size, or from a fallback size when
 * the drawable reports none, combined with its layout params, and then caps the height with an
 * aspect ratio read from XML. The setImage overrides also keep pin counts on
 * RecyclingBitmapDrawable instances, pinning each new drawable and unpinning the replaced one, so
 * the count reflects how many holders still show a bitmap. The view decides when recycling may
 * happen, and the drawable decides whether it happens.
 */
package com.opera.newsflow.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opera.android.nightmode.NightModeImageView;

import unnamed.ResourceIds;
import unnamed.RecyclingBitmapDrawable;

public class DuanziImageView extends NightModeImageView {

    /**
     * Height-to-width cap read from the HWRatio attribute; 0 disables it, for example width 300
     * with ratio 0.5 limits the height to 150.
     */
    public float aspectRatio = 0F;
    /**
     * Used with fallbackHeight only when the drawable reports an intrinsic size of 0 or less; both
     * stay 0 until setFallbackSize is called.
     */
    private int fallbackWidth;
    private int fallbackHeight;
    /**
     * Captured once in readAttributes, so later setScaleType calls are not seen by onMeasure; it
     * stays null for the one-argument constructor.
     */
    private ImageView.ScaleType scaleType;

    /**
     * Reads no attributes, so aspectRatio stays 0 and the MATRIX branch in onMeasure never runs.
     */
    public DuanziImageView(Context context) {
        super(context);
    }

    public DuanziImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DuanziImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    // Updates the pin count of recycling drawables, also inside layer drawables
    private static void updateDrawableCount(Drawable drawable, boolean pinUp) {
        // Null or other drawable types match neither branch and are left untouched.
        if (drawable instanceof RecyclingBitmapDrawable) {
            RecyclingBitmapDrawable recyclingDrawable = (RecyclingBitmapDrawable) drawable;
            // The lock on the drawable guards pinCount and recycleAllowed against concurrent
            // updates, and recycleIfUnused runs after the lock is released.
            synchronized (recyclingDrawable) {
                if (pinUp) {
                    recyclingDrawable.pinCount++;
                    // A drawable becomes eligible for recycling only after it has been pinned here
                    // at least once.
                    recyclingDrawable.recycleAllowed = true;
                } else {
                    --recyclingDrawable.pinCount;
                }
            }
            recyclingDrawable.recycleIfUnused();
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int count = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < count; ++i) {
                updateDrawableCount(layerDrawable.getDrawable(i), pinUp);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of HWRatio, and the default of 0 leaves the height
        // uncapped.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.HWRatio);
        aspectRatio = a.getFloat(0, 0F);
        a.recycle();
        // Read after the super constructor has applied the XML scaleType.
        scaleType = getScaleType();
    }

    /**
     * Does not request a new layout, so the values apply from the next measure pass.
     */
    public final void setFallbackSize(int width, int height) {
        fallbackWidth = width;
        fallbackHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // A drawable without its own size falls back to the stored size; if that is still 0
            // the default measurement at the else branch runs.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                intrinsicWidth = fallbackWidth;
                intrinsicHeight = fallbackHeight;
            }

            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);

                int targetWidth = intrinsicWidth;
                int targetHeight = intrinsicHeight;

                // Uniform scale so the image width fills the spec width, for example spec 600 and
                // intrinsic 300 give a scale of 2.
                if (scaleType == ScaleType.MATRIX) {
                    float scale = specWidth / (float) intrinsicWidth;
                    Matrix matrix = getImageMatrix();
                    matrix.setScale(scale, scale);
                    setImageMatrix(matrix);
                }

                ViewGroup.LayoutParams params = getLayoutParams();
                // Width fills the parent and the height follows the image ratio with integer
                // truncation, for example spec width 1080 and intrinsic 400x300 give 1080x810.
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    targetHeight = specWidth * intrinsicHeight / intrinsicWidth;
                    targetWidth = specWidth;
                } else if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    targetWidth = specHeight * intrinsicWidth / intrinsicHeight;
                    targetHeight = specHeight;
                } else if (params.width > 0 && params.height <= 0) {
                    targetWidth = params.width;
                    targetHeight = params.width * intrinsicHeight / intrinsicWidth;
                } else if (params.width <= 0 && params.height > 0) {
                    targetWidth = params.height * intrinsicWidth / intrinsicHeight;
                    targetHeight = params.height;
                }

                // Applied after the layout-param rules, for example width 1080 with ratio 0.5 cuts
                // a height of 810 to 540; it only ever lowers the height.
                if (aspectRatio > 0) {
                    int calcHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight > calcHeight) {
                        targetHeight = calcHeight;
                    }
                }

                // The size is set directly from these values without clamping to the measure spec.
                setMeasuredDimension(targetWidth, targetHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Taken before super runs, since super replaces the current drawable.
        Drawable old = getDrawable();
        super.setImageBitmap(bm);
        // From API 21 the platform clears the drawable before it calls setImageDrawable, which
        // then sees no old drawable to unpin; below 21 setImageDrawable has unpinned it already.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateDrawableCount(old, false);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Pinning the new drawable before unpinning the old one keeps the count above zero when
        // the same drawable is set again, so it is not recycled in between.
        Drawable old = getDrawable();
        super.setImageDrawable(drawable);
        updateDrawableCount(drawable, true);
        updateDrawableCount(old, false);
    }

    @Override
    public void setImageResource(int resId) {
        // The drawable loaded from the resource is not pinned here; only the replaced one is
        // unpinned.
        Drawable old = getDrawable();
        super.setImageResource(resId);
        updateDrawableCount(old, false);
    }
}
