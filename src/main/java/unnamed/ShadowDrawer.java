package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a favorite's image into a width x height tile with a soft drop shadow. The last argument
 * is either a scale type (0 or 1: the image fills the tile, cropped to its aspect ratio) or, when
 * larger, the size in pixels at which a small image (an icon) is drawn centred in the tile.
 */
public final class ShadowDrawer {
    private ShadowDrawer() {
    }

    public static Bitmap drawWithShadow(Resources resources, Bitmap source, int width, int height, int contentSize) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (source == null) {
            return result;
        }

        Canvas canvas = new Canvas(result);
        float radius = Math.max(1f, 2f * resources.getDisplayMetrics().density);
        RectF frame = new RectF(radius, radius, width - radius, height - radius * 2);
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(Color.WHITE);
        shadow.setShadowLayer(radius, 0f, radius / 2f, 0x40000000);
        canvas.drawRect(frame, shadow);

        RectF target = new RectF(frame);
        Rect crop = new Rect(0, 0, source.getWidth(), source.getHeight());
        if (contentSize > 1 && source.getWidth() < frame.width() && source.getHeight() < frame.height()) {
            float half = Math.min(contentSize, Math.min(frame.width(), frame.height())) / 2f;
            target.set(frame.centerX() - half, frame.centerY() - half, frame.centerX() + half, frame.centerY() + half);
        } else {
            // Crops the source to the frame's aspect ratio around its centre.
            float frameRatio = frame.width() / frame.height();
            float sourceRatio = (float) source.getWidth() / source.getHeight();
            if (sourceRatio > frameRatio) {
                int w = Math.round(source.getHeight() * frameRatio);
                crop.left = (source.getWidth() - w) / 2;
                crop.right = crop.left + w;
            } else {
                int h = Math.round(source.getWidth() / frameRatio);
                crop.top = (source.getHeight() - h) / 2;
                crop.bottom = crop.top + h;
            }
        }

        canvas.drawBitmap(source, crop, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
