package com.opera.android.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The raw bitmap files of BitmapUtils store the format as its native value: every format reads
 * back as itself, and an unknown value is rejected (BitmapUtils reports that as a damaged file).
 */
public class AndroidBitmapFormatTest {
    @Test
    public void nativeValuesRoundTripAndUnknownIsRejected() {
        for (AndroidBitmapFormat format : AndroidBitmapFormat.values()) {
            assertEquals(format, AndroidBitmapFormat.swigToEnum(format.swigValue()));
        }
        assertEquals(4, AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGB_565.swigValue());
        try {
            AndroidBitmapFormat.swigToEnum(2);
            fail("value 2 is no format");
        } catch (IllegalArgumentException expected) {
        }
    }
}
