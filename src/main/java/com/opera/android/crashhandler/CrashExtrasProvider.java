package com.opera.android.crashhandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The facts a crash log carries besides the stacks: where to upload it, app and device versions,
 * the log's file name and the metadata block. init reads them once at start-up, so a crash does
 * not have to. The upload address is the "cat_server_address" value of the "crashhandler"
 * preferences; without it no upload is attempted.
 */
public final class CrashExtrasProvider {
    private static final String PREF_NAME = "crashhandler";
    private static final String PREF_SERVER_ADDRESS = "cat_server_address";

    private static String catServerAddress;
    private static String versionName = "";
    private static int versionCode;
    private static String packageName = "";
    private static long startTime;

    private CrashExtrasProvider() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        catServerAddress = prefs.getString(PREF_SERVER_ADDRESS, null);
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName != null ? info.versionName : "";
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        startTime = System.currentTimeMillis();
    }

    /** The crash upload URL; IllegalStateException when none is set, which means log offline. */
    public static String getCatServerAddress() {
        if (TextUtils.isEmpty(catServerAddress)) {
            throw new IllegalStateException("No crash server address");
        }
        return catServerAddress;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getAndroidVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** For example "crashlog-20261216-062830.txt". */
    public static String getCrashlogFilename() {
        return "crashlog-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".txt";
    }

    /** Reports are anonymous. */
    public static String getReporterEmail() {
        return "";
    }

    /** No page address is recorded for crash reports. */
    public static String getLastOpenedShortUrl() {
        return "";
    }

    /** No tab addresses are recorded for crash reports. */
    public static String getOpenTabsUrlsString() {
        return "";
    }

    /** One "key: value" line each. */
    public static String getAllExtras() {
        StringBuilder sb = new StringBuilder();
        sb.append("package: ").append(packageName).append('\n');
        sb.append("version: ").append(versionName).append(" (").append(versionCode).append(")\n");
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (api ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("uptime_ms: ").append(System.currentTimeMillis() - startTime).append('\n');
        sb.append("crash_count: ").append(CrashHandler.getCrashCount()).append('\n');
        sb.append("native_crash_count: ").append(CrashHandler.getNativeCrashCount()).append('\n');
        return sb.toString();
    }
}
