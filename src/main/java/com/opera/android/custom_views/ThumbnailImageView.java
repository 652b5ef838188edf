/*
 * Image view that shows a Thumbnail drawable fed by a source path, a display mode and a size from
 * attributes. Changes that affect the image clear the thumbnail and call its callback's
 * onImageReset. draw prepares the thumbnail before painting. Layout passes the view's size to the
 * thumbnail only inside a FolderPreviewLayout or BaseGridView.
 */
package com.opera.android.custom_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.opera.android.favorites.FolderPreviewLayout;
import com.opera.android.nightmode.NightModeImageView;

import unnamed.BaseGridView;
import unnamed.ResourceIds;
import unnamed.Thumbnail;
import unnamed.ThumbnailCallback;
import unnamed.ViewUtils;

public class ThumbnailImageView extends NightModeImageView {
    public Thumbnail thumbnailDrawable;
    protected int thumbnailSize;

    public ThumbnailImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ThumbnailImageView);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    // Index 0 of the ThumbnailImageView attributes is the size in pixels; without
                    // it the size stays 0.
                    this.thumbnailSize = a.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        a.recycle();
        this.thumbnailDrawable = new Thumbnail(getResources(), new ThumbnailCallback(this));
        Thumbnail thumbnail = this.thumbnailDrawable;
        int i2 = this.thumbnailSize;
        // The thumbnail's size is set, and the image reset, only when it differs from the
        // attribute value.
        if (thumbnail.size != i2) {
            thumbnail.size = i2;
            thumbnail.callback.onImageReset();
        }
    }

    /**
     * A repeated mode does nothing; a new one clears the current image, then switches and resets.
     */
    public final void setDisplayMode(int displayMode) {
        Thumbnail thumbnail = this.thumbnailDrawable;
        if (thumbnail.displayMode != displayMode) {
            thumbnail.clear();
            thumbnail.displayMode = displayMode;
            thumbnail.callback.onImageReset();
        }
    }

    /**
     * Unlike setDisplayMode, this always clears and resets, even for the same path, and installs a
     * fixed placeholder resource.
     */
    public final void setImageSource(String path) {
        Thumbnail thumbnail = this.thumbnailDrawable;
        thumbnail.clear();
        thumbnail.placeholderResId = 2130837977;
        thumbnail.source = path;
        thumbnail.callback.onImageReset();
    }

    @Override
    public void draw(Canvas canvas) {
        // prepare runs on every draw, before super.draw paints the view.
        this.thumbnailDrawable.prepare();
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Folder previews are checked first, so a view under both ancestors uses the true flag; a
        // view under neither never passes its size to the thumbnail here.
        if (ViewUtils.hasAncestorOfType(this, FolderPreviewLayout.class)) {
            this.thumbnailDrawable.setSize(getWidth(), getHeight(), true);
            this.thumbnailDrawable.prepare();
        } else if (ViewUtils.hasAncestorOfType(this, BaseGridView.class)) {
            this.thumbnailDrawable.setSize(getWidth(), getHeight(), false);
            this.thumbnailDrawable.prepare();
        }
    }

    // Layout requests from this view are deliberately ignored.
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void requestLayout() {
    }
}
