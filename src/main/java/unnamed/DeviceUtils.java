package unnamed;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen facts of the device, read from the system display metrics without a Context. The metrics
 * are read once, on initDevice or on first use, and kept.
 */
public final class DeviceUtils {
    private static DisplayMetrics metrics;
    private static int smallestWidthDp;

    /**
     * Reads the display metrics again, for example after a configuration change.
     */
    public static void initDevice() {
        Resources system = Resources.getSystem();
        DisplayMetrics copy = new DisplayMetrics();
        copy.setTo(system.getDisplayMetrics());
        metrics = copy;
        smallestWidthDp = system.getConfiguration().smallestScreenWidthDp;
    }

    private static DisplayMetrics getMetrics() {
        if (metrics == null) {
            initDevice();
        }
        return metrics;
    }

    /**
     * Width and height in pixels, in the orientation the metrics were read in.
     */
    public static Point getScreenSize() {
        DisplayMetrics m = getMetrics();
        return new Point(m.widthPixels, m.heightPixels);
    }

    /**
     * Diagonal in inches from the pixel sizes and the physical dpi in each direction.
     */
    public static double getScreenSizeInches() {
        DisplayMetrics m = getMetrics();
        double width = m.widthPixels / (double) m.xdpi;
        double height = m.heightPixels / (double) m.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * A tablet has a smallest screen width of at least 600 dp.
     */
    public static boolean isTablet() {
        getMetrics();
        return smallestWidthDp >= 600;
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 1.5 gives 30.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * getMetrics().density);
    }
}
