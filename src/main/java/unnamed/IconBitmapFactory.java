/*
 * Draws square site icons. getIcon first tries a pushed or downloaded icon from IconLoader, except
 * for local URLs. Failing that, it uses a favicon from disk drawn onto a colored tile, or a tile
 * showing the site's first letter or a bundled glyph. A shadow is then added and the intermediate
 * bitmap is recycled. iconStyle decides whether a white circle is drawn and whether favicons win
 * over letters. Colors and the default size are read from resources once, when the class loads.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

public final class IconBitmapFactory {
    /**
     * Set to one style at class load; renderIcon reads it for the circle, favicon and glyph
     * choices.
     */
    private static IconStyle iconStyle;
    private static final int[] colors;
    private static final int defaultSize;
    private static final Resources resources;

    static {
        resources = AppEnvironment2.getAppContext().getResources();
        iconStyle = IconStyle.OUPENG_12;
        colors = resources.getIntArray(R.array.bookmark_background_colors);
        defaultSize = resources.getDimensionPixelSize(R.dimen.default_icon_size);
    }

    /**
     * Scales source to fill a new ARGB bitmap of the given size, on white, clipped to a rounded
     * rectangle. A null source gives null.
     */
    public static Bitmap roundCorners(int width, int height, Bitmap source) {
        Object result;
        if (source == null) {
            result = null;
        } else {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(((Bitmap) (result)));
            Paint bmPaint = new Paint(1);
            RectF rectTop = new RectF(0F, 0F, width, height);
            rectTop.offset(0F, 0F);
            Path path = new Path();
            float r;
            if (width > height) {
                // The corner radius is a fifth of the shorter side, using integer division: width
                // 100 and height 48 give 48 / 5 = 9, not 9.6.
                r = height / 5;
            } else {
                r = width / 5;
            }
            path.addRoundRect(rectTop, r, r, android.graphics.Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawColor(0xffffffff);
            canvas.drawBitmap(source, null, rectTop, bmPaint);
        }
        return ((Bitmap) (result));
    }

    private static Bitmap renderIcon(int i, int j, Bitmap bitmap, String domain) {
        Object result;
        String text = UrlUtils2.stripPrefix(domain, UrlUtils2.PREFIXES_ALL);
        int dotIndex = text.indexOf('.');
        if (dotIndex != -1) {
            text = text.substring(0, dotIndex);
        }

        if (TextUtils.isEmpty(text)) {
            result = null;
        } else {
            // RGB_565 has no alpha channel, so the tile is opaque.
            result = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(((Bitmap) (result)));
            Paint paint = new Paint(1);
            int color;
            if (bitmap != null) {
                color = BitmapUtils.getDominantColor(bitmap);
            } else {
                // Without a favicon, the tile color is chosen from the domain's hash, so a domain
                // always gets the same color. Math.abs after % keeps the index in range even for a
                // negative hash code.
                int index = Math.abs(domain.hashCode() % colors.length);
                color = colors[index];
            }

            canvas.drawColor(color);

            if (iconStyle.shouldDrawCircle()) {
                paint.setColor(0xffffffff);
                // The circle radius is width / 2.8, about 35.7 for a 100-pixel tile.
                canvas.drawCircle(i / 2F, j / 2F, i / 2.8F, paint);
            }

            int scaledW;
            int scaledH;
            float scaleFactor;
            if (iconStyle.preferFavIcon() && bitmap != null) {
                scaledW = bitmap.getWidth();
                scaledH = bitmap.getHeight();
                // The favicon's longer side is scaled to 1.2 times the circle radius, truncated:
                // for i = 100 that is (int) 42.86 = 42. A 16 x 16 favicon therefore becomes 42 x
                // 42, centered at offset 29.
                scaleFactor = (float) (int) ((i / 2.8F) * 1.2F) / Math.max(scaledW, scaledH);
                scaledW = (int) (scaledW * scaleFactor);
                scaledH = (int) (scaledH * scaleFactor);

                Rect srcRect = new Rect(0, 0, scaledW, scaledH);
                srcRect.offset((i - scaledW) / 2, (j - scaledH) / 2);
                canvas.drawBitmap(bitmap, null, srcRect, paint);
            } else {
                int textColor;
                if (iconStyle.shouldDrawCircle()) {
                    // On a white circle, the letter takes the tile color; without a circle, it is
                    // white on the tile.
                    textColor = color;
                } else {
                    textColor = 0xffffffff;
                }

                float f = i / 2.8F;
                float f1 = i / 2F;
                // color is reused as the text size: width / 2.8 * 1.4, about half the width,
                // truncated.
                color = (int) (f * 1.4F);
                Typeface typeface = Typeface.create((String) null, Typeface.BOLD);
                paint.setColor(textColor);
                paint.setTypeface(typeface);
                paint.setTextSize(color);
                paint.setTextAlign(Paint.Align.CENTER);

                char initialIndex = Character.toUpperCase(text.charAt(0));

                int iconResId = 0;
                if (iconStyle.useBundledIcon()) {
                    // Only ASCII letters and digits can map to a bundled drawable named site_icon_
                    // plus the lowercase character. getIdentifier returns 0 when no such drawable
                    // exists, and the code then falls back to drawing the letter.
                    if ( (initialIndex >= 'A' && initialIndex <= 'Z') ||
                         (initialIndex >= '0' && initialIndex <= '9') ) {
                        initialIndex = Character.toLowerCase(initialIndex);
                        Context context = AppEnvironment2.getAppContext();
                        iconResId = context.getResources().getIdentifier(
                            "site_icon_" + initialIndex, "drawable", context.getPackageName());
                    }
                }

                if (iconResId != 0) {
                    Drawable drawable = AppEnvironment2.getAppContext().getResources().getDrawable(iconResId);
                    // The glyph covers the middle half of the tile; both axes are computed from
                    // the width, e.g. 25 to 75 for i = 100.
                    int left = (int) f1 / 2;
                    int right = (((int) f1) * 3) / 2;
                    int top = (int) f1 / 2;
                    int bottom = (((int) f1) * 3) / 2;
                    drawable.setBounds(new Rect(left, top, right, bottom));
                    // SRC_ATOP tints the glyph's opaque pixels with the text color.
                    drawable.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                    drawable.draw(canvas);
                } else {
                    Rect rect = new Rect();
                    char[] letterChars = new char[]{ Character.toUpperCase(text.charAt(0)) };
                    paint.getTextBounds(letterChars, 0, 1, rect);
                    // The baseline sits at (height + text height) / 2, which centers the letter's
                    // bounds vertically.
                    canvas.drawText(
                        letterChars, 0, 1, i / 2F, (j + rect.height()) / 2F, paint);
                }
            }
        }

        return ((Bitmap) (result));
    }

    public static Bitmap createLetterIcon(int i, int j, String domain) {
        return renderIcon(i, j, null, domain);
    }

    public static Bitmap getIcon(DisplayItem displayitem, int i, int j, String siteUrl) {
        if (i <= 0 || j <= 0) {
            throw new IllegalArgumentException((new StringBuilder("w:")).append(i).append(", h:").append(j).toString());
        }
        String key = UrlUtils.normalize(siteUrl);
        Bitmap bitmap;
        if (UrlUtils.isLocalUrl(key)) {
            bitmap = loadFavicon(i, j, key);
        } else {
            bitmap = IconLoader.getInstance().loadIcon(displayitem, i, j, siteUrl);
            if (bitmap == null) {
                bitmap = loadFavicon(i, j, key);
            }
        }

        Bitmap result;
        if (bitmap == null) {
            result = null;
        } else {
            result = ShadowDrawer.drawWithShadow(resources, bitmap, i, j, defaultSize);
            // Recycled once the shadowed copy exists; this bitmap always comes from a decode or
            // render made within this call.
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap getDefaultIcon(int i, int j, String domain) {
        return getIcon(null, i, j, domain);
    }

    /**
     * Decodes the favicon stored under the name derived from the URL, then uses it only to color
     * and decorate a tile. A missing favicon still gives a letter tile, unless the label is empty.
     */
    private static Bitmap loadFavicon(int i, int j, String s) {
        FaviconCache faviconCache = FaviconCache.getInstance();
        String faviconName = FaviconCache.getFaviconFileName(s);
        Bitmap bitmap;
        if (faviconName != null) {
            bitmap = BitmapUtils.decodeFileSafe((new File(faviconCache.cacheDir, faviconName)).getAbsolutePath());
        } else {
            bitmap = null;
        }

        // a recycled favicon is not used; the letter icon is drawn instead
        return renderIcon(i, j, bitmap == null || !bitmap.isRecycled() ? bitmap : null, s);
    }
}
