/*
 * Wraps a native bitmap through the lightJNI bindings. Each instance holds a native pointer and a
 * flag saying whether it owns that memory, and each instance method passes the pointer to a native
 * call. delete frees owned memory once and zeroes the pointer, and finalize calls delete as a
 * fallback.
 */
package com.opera.android.light;

public class LightBitmap {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LightBitmap(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Returns null when the native side gives a zero pointer; otherwise the new wrapper owns the
     * memory.
     */
    public static LightBitmap createFromJavaBitmap(Object obj) {
        long ptr = lightJNI.LightBitmap_createFromJavaBitmap(obj);
        return ptr == 0 ? null : new LightBitmap(ptr, true);
    }

    public static String f(String str, int i) {
        return lightJNI.LightBitmap_f(str, i);
    }

    public static long getCPtr(LightBitmap lightBitmap) {
        // A null wrapper maps to pointer 0.
        return lightBitmap == null ? 0 : lightBitmap.swigCPtr;
    }

    public void copyToJavaBitmap(Object obj) {
        lightJNI.LightBitmap_copyToJavaBitmap(this.swigCPtr, this, obj);
    }

    /**
     * Synchronized, so concurrent callers and finalize free owned memory at most once; a pointer
     * that is not owned is dropped without freeing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                lightJNI.delete_LightBitmap(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public boolean empty() {
        return lightJNI.LightBitmap_empty(this.swigCPtr, this);
    }

    @Override
    protected void finalize() {
        delete();
    }

    public AndroidBitmapFormat getFormat() {
        return AndroidBitmapFormat.swigToEnum(lightJNI.LightBitmap_getFormat(this.swigCPtr, this));
    }

    public int height() {
        return lightJNI.LightBitmap_height(this.swigCPtr, this);
    }

    public boolean scaleToJavaBitmap(Object obj) {
        return lightJNI.LightBitmap_scaleToJavaBitmap(this.swigCPtr, this, obj);
    }

    public int width() {
        return lightJNI.LightBitmap_width(this.swigCPtr, this);
    }
}
