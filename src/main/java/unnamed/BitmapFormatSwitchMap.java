/*
 * A static table that maps each bitmap format constant, by its ordinal, to a case number from 1 to
 * 4 so that a switch can branch on it. Constants given no entry read 0.
 */
package unnamed;

import com.opera.android.light.AndroidBitmapFormat;

public final class BitmapFormatSwitchMap {
    /**
     * The array is sized to the enum's constant count, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$opera$android$light$AndroidBitmapFormat = new int[AndroidBitmapFormat.values().length];

    static {
        // Each entry has its own try block. A constant that is missing at run time raises
        // NoSuchFieldError, which is swallowed, so its slot stays 0 while the other slots are
        // still filled.
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_8888.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGB_565.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_4444.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_A_8.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
