package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Device and network facts for the data-saving proxy and its stats. TurboManager fills the static
 * SIM fields once at start (imei, imsi, carrierName = MCC, networkOperator = MNC); the ids below
 * are derived from them. Unknown values read as "NONE".
 */
public final class ProxyHelper {
    public static Context appContext;
    public static String imei = "NONE";
    public static String imsi = "NONE";
    public static String carrierName = "";
    public static String networkOperator = "";
    private static String uid;

    public static String emptyToNone(String value) {
        return TextUtils.isEmpty(value) ? "NONE" : value;
    }

    /**
     * A random id made on first use and kept in the proxy's preferences ("turbo_proxy_settings"),
     * so it lasts until the app data is cleared.
     */
    public static synchronized String getUid() {
        if (uid == null) {
            SharedPreferences prefs = appContext.getSharedPreferences("turbo_proxy_settings", Context.MODE_PRIVATE);
            uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }

    /** The device's own id: MD5 (hex) of the IMEI and ANDROID_ID, stable across reinstalls. */
    public static String getOuid(Context context) {
        return digest("MD5", imei + "|" + getAndroidId(context));
    }

    /**
     * The ids joined with a SHA-1 over them (ouid:uid:digest), so the server can tell that the
     * pair was sent together by this client.
     */
    public static String getSignedDeviceInfo(Context context) {
        String ids = getOuid(context) + ":" + getUid();
        return ids + ":" + digest("SHA-1", ids + ":" + imsi + ":" + Build.MODEL);
    }

    public static String getPlatformTag() {
        return "android";
    }

    public static String getAndroidId(Context context) {
        return emptyToNone(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return emptyToNone(Build.SERIAL);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** WIFI, ETHERNET, the mobile generation, or UNKNOWN without an active connection. */
    public static NetworkType getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return networkTypeForSubtype(info.getSubtype());
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /** Maps a TelephonyManager.NETWORK_TYPE_* value to its generation. */
    public static NetworkType networkTypeForSubtype(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.TYPE_4G;
            default:
                return NetworkType.TYPE_CELL_UNKNOWN;
        }
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
