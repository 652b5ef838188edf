/*
 * Gathers device attributes for ad requests: OS version, IMEI, Android ID, screen size, network
 * operator, connection type, WiFi IPv4 address, package name and a persistent random identifier.
 * Most getters store their first usable result in static fields for the life of the process, so
 * later changes such as rotation or a new operator are not seen. getConnectionType and
 * getIpAddress2 query the system on every call. The random identifier is looked up in shared
 * preferences, then in a file on external storage, and is created only if both are missing; it is
 * then written back to both stores.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceInfo {
    private static String imeiCache;
    private static AppVersion osVersion;
    private static String operatorId;
    private static String androidIdCache;
    /**
     * Name of the shared preferences file that holds the "uuid" key.
     */
    private static String prefsName = "oupeng_ad_sdk_prefs";
    /**
     * Directory and file names under external storage used to keep the identifier outside the
     * app's private data.
     */
    private static String storageDirName = ".oupeng_ad_sdk";
    private static String storageFileName = "oupeng_ad_sdk";

    /**
     * Fallback used when the release string is empty or cannot be parsed.
     */
    private static final AppVersion defaultOsVersion = new AppVersion(4, 0, 0);

    static synchronized AppVersion getOsVersion() {
        if (osVersion != null) {
            return osVersion;
        }

        final String osVersionStr = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersionStr)) {
            osVersion = defaultOsVersion;
        } else {
            try {
                // Takes the first run of dot-separated numbers, e.g. RELEASE "7.1.1-beta" gives 7,
                // 1, 1; any parse exception falls back to the default.
                final Pattern versionPattern = Pattern.compile("(\\d+\\.)+\\d+");
                final Matcher matcher = versionPattern.matcher(osVersionStr);
                matcher.find();
                final String matchedVersion = matcher.group();
                final String[] majorMinorMicro = matchedVersion.split("\\.");
                if (majorMinorMicro == null || majorMinorMicro.length == 0) {
                    osVersion = defaultOsVersion;
                } else if (majorMinorMicro.length == 1) {
                    osVersion = new AppVersion(Integer.valueOf(majorMinorMicro[0]), 0, 0);
                } else if (majorMinorMicro.length == 2) {
                    osVersion = new AppVersion(Integer.valueOf(majorMinorMicro[0]), Integer.valueOf(majorMinorMicro[1]), 0);
                } else {
                    osVersion = new AppVersion(Integer.valueOf(majorMinorMicro[0]),
                            Integer.valueOf(majorMinorMicro[1]),
                            Integer.valueOf(majorMinorMicro[2]));
                }
            } catch (Exception e) {
                osVersion = defaultOsVersion;
            }
        }
        return osVersion;
    }

    private static String uuidCache;

    /**
     * The lookup and write-back run only while the cache is null, so the stores are rewritten once
     * per process even when the value was already present.
     */
    static String getUuid(final Context context) {
        if (uuidCache == null) {
            uuidCache = readUuidFromPrefs(context);
            if (uuidCache == null) {
                uuidCache = readUuidFromStorage();
                if (uuidCache == null) {
                    // A new identifier is 32 hex characters, the random UUID with its dashes
                    // removed.
                    uuidCache = UUID.randomUUID().toString().replaceAll("-", "");
                }
            }
            String uuid = DeviceInfo.uuidCache;
            BufferedWriter writer = null;
            try {
                // The file copy is written only when external storage is mounted; mkdir creates a
                // single directory level, and any failure is printed and ignored.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    final File dir = new File(Environment.getExternalStorageDirectory(), storageDirName);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    final File file = new File(dir, storageFileName);
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(uuid);
                    writer.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            String sp = DeviceInfo.uuidCache;
            SharedPreferences sharedPreferences = context.getSharedPreferences(DeviceInfo.prefsName, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", sp);
            try {
                // If apply throws, commit is tried as a fallback.
                editor.apply();
            } catch (Exception e) {
                Log.e("EditorUtils", "safeApply() apply() exception: " + e + ", try commit() again.");
                editor.commit();
            }
        }

        return uuidCache;
    }

    /**
     * Returns the first line of the stored file, or null when storage is not mounted, the
     * directory is missing, or reading fails.
     */
    private static String readUuidFromStorage() {
        String uuid = null;
        BufferedReader reader = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final File dir = new File(Environment.getExternalStorageDirectory(), storageDirName);
                if (dir.exists()) {
                    final File file = new File(dir, storageFileName);
                    reader = new BufferedReader(new FileReader(file));
                    uuid = reader.readLine();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return uuid;
    }

    /**
     * A failure or an empty device id is replaced by a fixed placeholder, which is cached, so
     * later calls never query the system again.
     */
    static String getImei(final Context context) {
        if (imeiCache != null) {
            return imeiCache;
        }

        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiCache = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imeiCache = TextUtils.isEmpty(imeiCache) ? "000000000000000" : imeiCache;
        return imeiCache;
    }


    /**
     * Returns the WiFi IPv4 address in dotted form only if it passes a strict octet check (first
     * octet 1–255, the others 0–255, no leading zeros); no WiFi address, a failed check or an
     * exception all give the loopback address.
     */
    static String getIpAddress2(Context context) {
        try {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                final int ipAddressInt = wifiManager.getConnectionInfo().getIpAddress();
                if (ipAddressInt != 0) {
                    final String ipString = Formatter.formatIpAddress(ipAddressInt);
                    return TextUtils.isEmpty(ipString)
                            || !ipString.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$") ? "127.0.0.1" : ipString;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * The empty case gets a placeholder; if the lookup throws, the cache stays null, null is
     * returned and the next call tries again.
     */
    static String getAndroidId(final Context context) {
        if (androidIdCache != null) {
            return androidIdCache;
        }

        try {
            androidIdCache = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidIdCache = TextUtils.isEmpty(androidIdCache) ? "0000000000000000" : androidIdCache;
        } catch (Throwable ignored) {
        }
        return androidIdCache;
    }

    private static ScreenSize screenSize;

    /**
     * Pixel size for the orientation at the time of the first call, kept for the rest of the
     * process.
     */
    static ScreenSize getScreenSize(final Context context) {
        if (screenSize != null) {
            return screenSize;
        }

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
        return screenSize;
    }

    /**
     * Stores whatever getNetworkOperator returns, an empty string included; only a null result is
     * looked up again on the next call.
     */
    static String getOperatorId(Context context) {
        if (operatorId != null) {
            return operatorId;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        operatorId = manager.getNetworkOperator();
        return operatorId;
    }

    /**
     * Maps the active network to a label: WIFI, or CELL_2G, CELL_3G or CELL_4G from the mobile
     * network type. No active network, any other network type, or any mobile type not listed gives
     * UNKNOWN.
     */
    static String getConnectionType(Context context) {
        String connectionType;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionType = "WIFI";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        connectionType = "CELL_2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        connectionType = "CELL_3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        connectionType = "CELL_4G";
                        break;
                    default:
                        connectionType = "UNKNOWN";
                        break;
                }
            } else {
                connectionType = "UNKNOWN";
            }
        } else {
            connectionType = "UNKNOWN";
        }
        return connectionType;
    }

    static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Null when the key is absent or the preferences cannot be read.
     */
    private static String readUuidFromPrefs(final Context context) {
        String sp = null;
        try {
            sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("uuid", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }
}
