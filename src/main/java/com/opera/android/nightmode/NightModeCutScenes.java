/*
 * A FrameLayout that exposes four child views, found by id once inflation finishes, and can
 * snapshot a laid-out view into a drawable. The child fields stay null until onFinishInflate has
 * run.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NightModeCutScenes extends FrameLayout {
    public ImageView firstImage;
    public View middleView;
    public ImageView secondImage;
    public ImageView thirdImage;

    public NightModeCutScenes(Context context) {
        super(context);
    }

    public NightModeCutScenes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeCutScenes(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * Draws the view into a bitmap of its current size in RGB_565, which uses 2 bytes per pixel
     * and has no alpha, so a 1080x1920 view needs about 4 MB. Only OutOfMemoryError is caught; a
     * view with zero width or height makes createBitmap throw IllegalArgumentException to the
     * caller.
     */
    public final BitmapDrawable captureViewAsDrawable(View view) {
        BitmapDrawable bitmapDrawable = null;

        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);
        } catch (OutOfMemoryError e) {
            // Not enough memory for the snapshot; return null.
        }

        return bitmapDrawable;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.firstImage = (ImageView) this.findViewById(2131559029);
        this.middleView = this.findViewById(2131559028);
        this.thirdImage = (ImageView) this.findViewById(2131559031);
        this.secondImage = (ImageView) this.findViewById(2131559030);
    }
}
