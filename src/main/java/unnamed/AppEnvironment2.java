/*
 * Holds process-wide references that callers set (the application context and the main activity)
 * and answers device and package questions: native library location, CPU count and maximum
 * frequency read from sysfs, running services, package info, storage and camera availability. WebP
 * decoder support is probed once in the static initializer and exposed as constant flags. CPU
 * count, CPU frequency and package info are computed on first request under the class lock and
 * then reused. initNativeLibDir must run before loadNativeLibrary, and setAppContext must run
 * before anything that calls getAppContext.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

public final class AppEnvironment2 {
    /**
     * Zero means not yet counted; a scan that matches nothing leaves it zero, so the next call
     * scans again.
     */
    private static int cpuCount = 0;
    public static final boolean isWebpAlphaSupported;
    public static final boolean isWebpLosslessSupported;
    public static final boolean isWebpLossySupported;
    /**
     * -1 means not yet read; 0 is stored once a read has been attempted, even if that read failed.
     */
    private static long maxCpuFrequency = -1;
    private static PackageInfo packageInfo;

    public static long getMemoryClassBytes(ActivityManager activityManager) {
        // getMemoryClass reports megabytes, so multiplying by 1048576 gives bytes; for example 64
        // becomes 67108864.
        return ((long) activityManager.getMemoryClass()) * 1048576;
    }
    private static OperaMainActivity mainActivity;

    public static OperaMainActivity getMainActivity() {
        return mainActivity;
    }
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setMainActivity(OperaMainActivity operaMainActivity) {
        mainActivity = operaMainActivity;
    }
    private static String libDir;

    public static void loadNativeLibrary(String libraryName) {
        // libDir already ends with a separator, so the platform library file name is appended
        // directly; libDir stays null until initNativeLibDir has run.
        System.load(libDir + System.mapLibraryName(libraryName));
    }

    public static boolean hasFileInLibDir(Context context, String fileName) {
        // Resolves the directory itself, so it does not depend on initNativeLibDir having been
        // called.
        return new File((getNativeLibraryDir(context) + File.separator) + fileName).exists();
    }

    public static long getFileLastModified(String path) {
        // Null or empty paths give 0, and File.lastModified also returns 0 for a missing file, so
        // callers cannot tell the two cases apart.
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void initNativeLibDir(Context context) {
        libDir = getNativeLibraryDir(context) + File.separatorChar;
    }

    public static boolean isServiceRunning(Context context, String className) {
        List<ActivityManager.RunningServiceInfo> services;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        try {
            // A SecurityException is treated like an empty list, so the method then reports false.
            services = activityManager.getRunningServices(Integer.MAX_VALUE);
        } catch (SecurityException unused) {
            services = null;
        }
        if (services != null) {
            Iterator<ActivityManager.RunningServiceInfo> it = services.iterator();
            while (it.hasNext()) {
                // Compares only the service's class name, not its package.
                if (className.equals(it.next().service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static synchronized PackageInfo getPackageInfo2(Context context) {
        // Only a successful lookup is cached; after NameNotFoundException nothing is stored, and
        // the next call tries again.
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException unused) {
                return null;
            }
        }
        return packageInfo;
    }

    public static AppEnvironment2 createInstance() {
        return new AppEnvironment2();
    }

    private static boolean isJellyBeanMr2OrNewer() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. The format counts as supported when
     * the decoder reports a positive width and height; any exception leaves both unset, which
     * yields false.
     */
    private static boolean canDecodeWebp(String dataUrl) {
        byte[] decodeDataUrl = UrlUtils2.decodeDataUrl(dataUrl);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(decodeDataUrl, 0, decodeDataUrl.length, options);
        } catch (Exception unused) {
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static synchronized int getCpuCount() {
        int length;
        synchronized (AppEnvironment2.class) {
            if (cpuCount > 0) {
                length = cpuCount;
            } else {
                try {
                    // Counts the sysfs entries accepted by CpuFileFilter; if listFiles fails or
                    // returns null, the resulting exception falls back to a count of 1.
                    cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
                } catch (Exception unused) {
                    cpuCount = 1;
                }
                length = cpuCount;
            }
        }
        return length;
    }

    public static long getAppLastUpdateTime(Context context) {
        PackageInfo info = getPackageInfo2(context);
        if (info != null) {
            return info.lastUpdateTime;
        }
        // Without package info, the modification time of the installed package file is used
        // instead, or 0 if that file is absent.
        File file = new File(context.getPackageResourcePath());
        return file.exists() ? file.lastModified() : 0;
    }

    private static String getNativeLibraryDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Preinstalled system app that has not been updated: libraries live in /system/lib
        if ((applicationInfo.flags & 128) == 0 && (applicationInfo.flags & 1) != 0) {
            return "/system/lib";
        }
        return applicationInfo.nativeLibraryDir;
    }

    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        if (isExternalStorageMounted()) {
            return true;
        }
        // An existing internal storage root counts as storage even when external storage is not
        // mounted.
        if (SdCardUtils.getExistingInternalFile() != null) {
            return true;
        }
        return false;
    }

    public static synchronized long getMaxCpuFrequency() {
        synchronized (AppEnvironment2.class) {
            if (maxCpuFrequency >= 0) {
                return maxCpuFrequency;
            }
            // Stored before reading, so a missing or unparsable value is cached as 0 rather than
            // retried on every call.
            maxCpuFrequency = 0;
            String readText = FileUtils2.readText(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"), Charset.defaultCharset());
            if (TextUtils.isEmpty(readText)) {
                // If scaling_max_freq is empty or unreadable, cpuinfo_max_freq is tried instead.
                readText = FileUtils2.readText(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"), Charset.defaultCharset());
            }
            try {
                if (!TextUtils.isEmpty(readText)) {
                    // Trimming removes whitespace such as a trailing newline before parsing; a
                    // non-numeric value leaves 0.
                    maxCpuFrequency = Long.parseLong(readText.trim());
                }
            } catch (NumberFormatException unused) {
            }
            return maxCpuFrequency;
        }
    }

    public static boolean hasCamera() {
        boolean available = true;
        Camera camera = null;
        try {
            // Camera.open returns null when there is no back-facing camera, which makes the next
            // call throw and so reports false; writing the parameters back checks that the opened
            // camera accepts them.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception unused) {
            available = false;
        }
        // The camera is released even when the parameter check failed, so it is not left held.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception unused) {
            }
        }
        return available;
    }

    // Probe WebP decoder support with tiny sample images
    static {
        boolean canDecodeWebp = canDecodeWebp("data:;base64,UklGRiQAAABXRUJQVlA4IBgAAAAwAQCdASoBAAEAAwA0JaQAA3AA/vv9UAA=");
        isWebpLossySupported = canDecodeWebp;
        // The version check short-circuits, so before API 18 the alpha and lossless probes are
        // never decoded and both flags are false.
        boolean canDecodeWebp2 = isJellyBeanMr2OrNewer() && canDecodeWebp("data:;base64,UklGRkoAAABXRUJQVlA4WAoAAAAQAAAAAAAAAAAAQUxQSAwAAAABBxAR/Q9ERP8DAABWUDggGAAAADABAJ0BKgEAAQADADQlpAADcAD++/1QAA==");
        isWebpAlphaSupported = canDecodeWebp2;
        canDecodeWebp = isJellyBeanMr2OrNewer() && canDecodeWebp("data:;base64,UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA==");
        isWebpLosslessSupported = canDecodeWebp;
    }
}
