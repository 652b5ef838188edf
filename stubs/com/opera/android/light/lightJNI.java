/*
 * Stand-in for the SWIG-generated JNI class of the native library "light" (liblight), which is not
 * part of this source tree and cannot be had. It declares the native entry points that LightBitmap
 * calls, with the same signatures; they are bound only when that native library is loaded, and
 * calling one without it throws UnsatisfiedLinkError.
 */
package com.opera.android.light;

public class lightJNI {
    public static final native long LightBitmap_createFromJavaBitmap(Object bitmap);

    public static final native String LightBitmap_f(String str, int i);

    public static final native void LightBitmap_copyToJavaBitmap(long ptr, LightBitmap self, Object bitmap);

    public static final native void delete_LightBitmap(long ptr);

    public static final native boolean LightBitmap_empty(long ptr, LightBitmap self);

    public static final native int LightBitmap_getFormat(long ptr, LightBitmap self);

    public static final native int LightBitmap_height(long ptr, LightBitmap self);

    public static final native boolean LightBitmap_scaleToJavaBitmap(long ptr, LightBitmap self, Object bitmap);

    public static final native int LightBitmap_width(long ptr, LightBitmap self);
}
