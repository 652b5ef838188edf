package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.opera.android.light.AndroidBitmapFormat;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The utils for bitmap.
 */
public final class BitmapUtils {

    /**
     * Weakly held so the collector can reclaim the pixel buffer that readRawBitmap reuses between
     * calls on the UI thread.
     */
    private static final int[] zeroPair = new int[]{0, 0};
    private static WeakReference<byte[]> cachedBuffer;

    /**
     * Returns the number of bytes the pixel data of the image uses.
     *
     * @param bitmap the bitmap to get the byte count of
     * @return the number of bytes the pixel data of the image uses
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        // Bytes per pixel follow the config: 1 for ALPHA_8, 4 for ARGB_8888 and 2 for RGB_565 and ARGB_4444. A
        // null or any other config falls back to 1. Multiplication binds before the shift, so
        // 100x50 ARGB_8888 gives 5000 << 2 = 20000.
        Bitmap.Config config = bitmap.getConfig();
        if (config != null) {
            switch (config) {
            case ALPHA_8:
                return bitmap.getWidth() * bitmap.getHeight();
            case ARGB_8888:
                return bitmap.getWidth() * bitmap.getHeight() << 2;
            case ARGB_4444:
            case RGB_565:
                return bitmap.getWidth() * bitmap.getHeight() << 1;
            default:
                break;
            }
        }
        return bitmap.getWidth() * bitmap.getHeight();
    }

    /**
     * Find the dominant color of the specified area in a bitmap.
     *
     * @param bitmap the bitmap to get dominant color.
     * @param area   the area in the bitmap to get dominant color.
     * @return the dominant color in the specified area or opaque black
     * if all pixels are too light or too transparent.
     */
    private static int findDominantColor(Bitmap bitmap, Rect area) {
        // Data structure to store possible colors and their number of occurrences
        int color = 0xFF000000;
        // The area is half-open: right and bottom are excluded. An area with no qualifying pixels
        // leaves the map empty and returns opaque black.
        int count = 0;
        int left = area.left;
        int right = area.right;
        int top = area.top;
        int bottom = area.bottom;
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();

        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int c = bitmap.getPixel(x, y);
                // Exclude too transparent pixels
                if (Color.alpha(c) < 204) {
                    continue;
                }

                // Exclude too light pixels
                int sum = Color.red(c) + Color.green(c) + Color.blue(c);
                // 588 is an average of 196 per channel, so near-white pixels are skipped along
                // with those below alpha 204.
                boolean tooLight = sum > 588;
                if (tooLight) {
                    continue;
                }

                // Add the color to the data structure
                Integer n = map.get(c) != null ? (Integer) map.get(c) : 0;
                map.put(c, ++n);
            }
        }
        // A strict comparison keeps the first entry seen on a tie. HashMap order is unspecified,
        // so which tied color wins does not depend on pixel position.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            if (entry.getValue() > count) {
                count = entry.getValue();
                color = entry.getKey();
            }
        }
        return color;
    }


    /**
     * Compresses the specified image into JPEG and then decodes the JPEG back
     * into an image.
     *
     * @param image   the image to compress
     * @param quality the quality of the compressed image
     * @return the decoded JPEG file or null on compression error
     */
    public static Bitmap compressToJpeg(Bitmap image, int quality) {
        // The input bitmap is not changed. The result is a new bitmap carrying the JPEG artifacts,
        // and it is null if compress fails or the bytes cannot be decoded.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap decodedImage = null;

        // Compress bitmap to a JPEG file
        if (image.compress(Bitmap.CompressFormat.JPEG, quality, out)) {

            // Decode the JPEG into memory
            byte[] jpeg = out.toByteArray();
            decodedImage = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }
        return decodedImage;
    }


    /**
     * Converts a drawable to a bitmap.
     *
     * @param drawable the drawable to convert
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size. Drawables without one report -1, and
        // createBitmap rejects that size.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which takes half the memory of ARGB_8888 and has no alpha
        // channel.
        boolean hasAlpha = drawable.getOpacity() != PixelFormat.OPAQUE;
        Bitmap.Config config = hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
        Canvas canvas = new Canvas(bitmap);
        // This leaves the drawable's bounds changed after the call, which matters if it is shared.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Attempts to load and decode an image.
     * <p>
     * If running out of memory nothing is decoded and the method instead
     * returns null.
     *
     * @param path the path of the file to decode
     * @return a bitmap, or null if running out of memory while decoding
     */
    public static Bitmap decodeFileSafe(String path) {
        // decodeFile also returns null for a missing or undecodable file, so a null result does
        // not always mean memory ran out.
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError oome) {
            return null;
        }
    }

    /**
     * Attempts to load and decode an image, using the specified decode options.
     * <p>
     * If running out of memory nothing is decoded and the method instead
     * returns null.
     *
     * @param path    the path to the file to decode
     * @param options options to use when decoding
     * @return a bitmap, or null if running out of memory while decoding
     */
    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    /**
     * Writes bitmap into file in raw format compatible
     * with AndroidBitmap.
     *
     * @param bitmap the bitmap to write
     * @param file   the file to write data to
     * @throws IOException I/O errors
     */
    public static void writeRawBitmap(Bitmap bitmap, String file) throws IOException {
        DataOutputStream output = null;
        try {
            // Parent directories are created before the stream is opened, so a nested path can be
            // written on first use.
            File outputFile = new File(file);
            FileUtils2.ensureDirectory(outputFile.getParentFile());
            output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
            // The buffer is sized by getBitmapByteCount, and copyPixelsToBuffer fills it in the
            // bitmap's own pixel layout.
            byte[] bmpBuffer = new byte[getBitmapByteCount(bitmap)];

            bitmap.copyPixelsToBuffer(ByteBuffer.wrap(bmpBuffer));

            // Raw bitmap file magic number
            output.writeInt(1009276820);
            // The header is four big-endian ints (magic, width, height, format), 16 bytes in all.
            // readRawBitmap relies on exactly this size.
            output.writeInt(bitmap.getWidth());
            output.writeInt(bitmap.getHeight());
            AndroidBitmapFormat format = null;
            Bitmap.Config config = bitmap.getConfig();
            switch (config) {
                case ARGB_4444:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_4444;
                    break;
                case ARGB_8888:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_8888;
                    break;
                case RGB_565:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGB_565;
                    break;
                case ALPHA_8:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_A_8;
                    break;
                default:
                    break;
            }

            // readRawBitmap maps this stored code back to a config through swigToEnum.
            output.writeInt(format.swigValue());
            output.write(bmpBuffer);
            output.flush();
        } finally {
            if (output != null) {
                IoUtils2.closeQuietly(new Closeable[]{output});
            }
        }
    }

    /**
     * Draws only the side bar resource image, centered at the top, into a pooled bitmap scaled
     * from the view size. The view itself is not drawn.
     */
    public static void captureViewScaled(View viewSource, final LoadCallback callback, float scale, Bitmap.Config bmpConfig) {
        PageLoadResult successData = null;
        BitmapPool pooledBitmap = null;
        try {
            int width = (int) (viewSource.getWidth() * scale);
            int height = (int) (viewSource.getHeight() * scale);
            int backgroundColorId = SettingsManager.getInstance().getBooleanValue("night_mode") ? R.color.opera_mini_main_topbar_search_window_area_night_mode : R.color.opera_mini_main_topbar_background;
            pooledBitmap = BitmapPool.obtain(width, height, bmpConfig, AppEnvironment2.getMainActivity().getResources().getColor(backgroundColorId));
            Canvas canvas = new Canvas(pooledBitmap.bitmap);
            // After scaling, drawing uses unscaled view coordinates.
            canvas.scale(scale, scale);
            canvas.translate(0, 0);
            Bitmap bitmap = BitmapFactory.decodeResource(viewSource.getContext().getResources(), R.drawable.dynamic_side_bar_bg_top);
            // The x offset is in view units. For a view 400 wide and an image 200 wide, x = 100,
            // which lands at pixel 50 when scale is 0.5.
            canvas.drawBitmap(bitmap, (viewSource.getWidth() - bitmap.getWidth()) / 2, 0, new Paint());
            successData = PageLoadResult.create(pooledBitmap);
            // The callback runs synchronously. Both the result and the pooled bitmap are released
            // in finally once it returns, so the callback should use them only during this call.
            // An NPE or IllegalArgumentException thrown by the callback is caught too, and the
            // callback is then called a second time with null.
            callback.onResult(successData);
        } catch (NullPointerException e) {
            callback.onResult(null);
        } catch (IllegalArgumentException e) {
            callback.onResult(null);
        } catch (OutOfMemoryError e) {
            callback.onResult(null);
        } finally {
            if (null != successData) {
                successData.release();
            }
            if (null != pooledBitmap) {
                pooledBitmap.release();
            }
        }
    }

    /**
     * Captures at full size in ARGB_8888, with the top cropHeightDiff view pixels cut off.
     */
    public static void captureViewCropped(View viewSource, final LoadCallback callback, int cropHeightDiff) {
        captureViewCroppedScaled(viewSource, callback, cropHeightDiff, 1, Bitmap.Config.ARGB_8888);
    }

    public static void captureViewCroppedScaled(View viewSource, final LoadCallback callback, int cropHeightDiff, float scale, Bitmap.Config bmpConfig) {
        PageLoadResult successData = null;
        BitmapPool pooledBitmap = null;

        try {
            int width = (int) (viewSource.getWidth() * scale);
            // For a view 800 high, a crop of 100 and a scale of 0.5, the height is (800 - 100) *
            // 0.5 = 350.
            int height = (int) ((viewSource.getHeight() - cropHeightDiff) * scale);
            int backgroundColorId = SettingsManager.getInstance().getBooleanValue("night_mode") ? R.color.opera_mini_main_topbar_search_window_area_night_mode : R.color.opera_mini_main_topbar_background;
            pooledBitmap = BitmapPool.obtain(width, height, bmpConfig, AppEnvironment2.getMainActivity().getResources().getColor(backgroundColorId));
            Canvas canvas = new Canvas(pooledBitmap.bitmap);
            canvas.scale(scale, scale);
            // The translate comes after the scale, so the offset is in view units and the view's
            // top rows fall above the bitmap.
            canvas.translate(0, -cropHeightDiff);
            viewSource.draw(canvas);
            successData = PageLoadResult.create(pooledBitmap);
            callback.onResult(successData);
        } catch (NullPointerException e) {
            callback.onResult(null);
        } catch (IllegalArgumentException e) {
            callback.onResult(null);
        } catch (OutOfMemoryError e) {
            callback.onResult(null);
        } finally {
            if (null != successData) {
                successData.release();
            }
            if (null != pooledBitmap) {
                pooledBitmap.release();
            }
        }
    }

    /**
     * Gets the most dominant color of the specified bitmap.
     *
     * @param bitmap the bitmap to examine
     * @return the most dominant color
     */
    public static int getDominantColor(Bitmap bitmap) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return findDominantColor(bitmap, rect);
    }

    /**
     * Reads bitmap stored in raw format.
     *
     * @param file the file to read
     * @return the decoded bitmap
     * @throws IOException I/O errors or incorrectly formatted file
     */
    public static Bitmap readRawBitmap(String file) throws IOException {

        Bitmap bitmap = null;
        DataInputStream input = null;
        try {
            File inputFile = new File(file);
            input = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile), 16));

            // The same magic value that writeRawBitmap writes. Any other value rejects the file.
            int magic = input.readInt();
            if (magic != 1009276820) {
                throw new IOException("Damaged raw bitmap file");
            }
            int width = input.readInt();
            int height = input.readInt();
            Bitmap.Config format = null;
            try {
                // swigToEnum throws IllegalArgumentException for an unknown code, and that is
                // reported below as a damaged file.
                switch (AndroidBitmapFormat.swigToEnum(input.readInt())) {
                    case ANDROID_BITMAP_FORMAT_A_8:
                        format = Bitmap.Config.ALPHA_8;
                        break;
                    case ANDROID_BITMAP_FORMAT_RGB_565:
                        format = Bitmap.Config.RGB_565;
                        break;
                    case ANDROID_BITMAP_FORMAT_RGBA_4444:
                        format = Bitmap.Config.ARGB_4444;
                        break;
                    case ANDROID_BITMAP_FORMAT_RGBA_8888:
                        format = Bitmap.Config.ARGB_8888;
                        break;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                throw new IOException("Damaged raw bitmap file");
            }
            if (null == format) {
                throw new IOException("Damaged raw bitmap file");
            }
            byte[] imageBuffer;
            // Everything after the 16-byte header is taken as pixel data.
            int bufLen = (int) inputFile.length() - 16;
            // The pixel buffer is only reused on the UI thread
            if (ThreadUtils.isUiThread()) {
                // The cached array is reused only while it is still reachable and at least bufLen
                // long. Callers off the UI thread always allocate, so the array is never shared
                // across threads.
                if (null == cachedBuffer || null == (imageBuffer = cachedBuffer.get()) || imageBuffer.length < bufLen) {
                    imageBuffer = new byte[bufLen];
                    cachedBuffer = new WeakReference<>(imageBuffer);
                }
            } else {
                imageBuffer = new byte[bufLen];
            }
            // A file shorter than its reported length ends with EOFException.
            input.readFully(imageBuffer, 0, bufLen);
            bitmap = Bitmap.createBitmap(width, height, format);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageBuffer));

        } catch (NegativeArraySizeException e) {
            // A negative bufLen surfaces here and is reported as a damaged file.
            throw new IOException("Damaged raw bitmap file");
        } finally {
            if (input != null) {
                IoUtils2.closeQuietly(new Closeable[]{input});
            }
        }
        return bitmap;
    }

    /**
     * Writes an PNG picture into a file.
     *
     * @param bitmap the bitmap to write
     * @param file   the path name of the file to write into
     * @throws FileNotFoundException if the file cannot be open.
     */
    public static void writePngFile(Bitmap bitmap, String file) throws FileNotFoundException {
        File outputFile = new File(file);
        FileUtils2.ensureDirectory(outputFile.getParentFile());
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(outputFile);
            // The quality argument does not affect PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } finally {
            if (output != null) {
                IoUtils2.closeQuietly(new Closeable[]{output});
            }
        }
    }
}
