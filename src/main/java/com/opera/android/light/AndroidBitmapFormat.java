package com.opera.android.light;

/**
 * Pixel formats of the native bitmap header, with the values of the NDK's AndroidBitmapFormat.
 */
public enum AndroidBitmapFormat {
    ANDROID_BITMAP_FORMAT_RGBA_8888(1),
    ANDROID_BITMAP_FORMAT_RGB_565(4),
    ANDROID_BITMAP_FORMAT_RGBA_4444(7),
    ANDROID_BITMAP_FORMAT_A_8(8);

    private final int swigValue;

    AndroidBitmapFormat(final int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    /**
     * The format with the given native value; an unknown value throws IllegalArgumentException.
     */
    public static AndroidBitmapFormat swigToEnum(final int swigValue) {
        for (AndroidBitmapFormat format : values()) {
            if (format.swigValue == swigValue) {
                return format;
            }
        }
        throw new IllegalArgumentException("No enum " + AndroidBitmapFormat.class + " with value " + swigValue);
    }
}
