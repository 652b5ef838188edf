/*
 * Gathers device, network, SIM, storage, screen, location and app-package facts for an Android
 * app, mostly returning strings with "NONE" or "" when a value cannot be read. Most lookups call a
 * platform service or read a system file each time. A few costly values (CPU ABI and architecture,
 * total memory, device-id hash, asset properties) are cached in static fields after the first
 * read, and some of those caches are synchronized on the class. Location lookup is the one
 * stateful flow: findLastLocation starts single updates and arms a shared main-thread timeout,
 * which runPendingLocationTimeout can fire early. buildDeviceInfoJson pulls many of the other
 * getters together into one Base64-encoded JSON payload.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder; every member is static and the class is final, so callers use it without an
 * instance.
 */
public final class DeviceInfoUtils {
    /**
     * Result of getCpuAbi; null means not yet computed, and it stays null when the ABI matches
     * none of the known families, so that case is recomputed on every call.
     */
    private static String cachedCpuAbi;
    /**
     * Main-looper handler that runs the location timeout; created lazily by findLastLocation and
     * reused so that each new lookup can cancel the previous pending timeout.
     */
    static Handler timeoutHandler;
    /**
     * Most recent timeout task posted by findLastLocation; runPendingLocationTimeout runs it
     * directly.
     */
    static Runnable timeoutRunnable;
    /**
     * Zero until getMaxCores first runs, after which it holds 99.
     */
    private static int cachedCoreLimit;
    /**
     * Lazily filled by getDeviceIdMd5 with the MD5 of the IMEI string, which may be the hash of
     * "NONE".
     */
    private static String cachedDeviceIdMd5;
    private static final int DEFAULT_LIMIT = Math.min(5, 99);
    /**
     * -1 marks "not read yet"; getCpuArchVersion stores 0 or more, so a failed read is cached as 0
     * and never retried.
     */
    private static int cachedCpuArch = -1;
    /**
     * One shared listener handed to every requestSingleUpdate call in findLastLocation.
     */
    static final LocationListener locationListener = new LocationUpdateListener();
    /**
     * Zero means not read yet; if reading /proc/meminfo fails it stays zero and the next call
     * tries again.
     */
    private static long cachedTotalMemory = 0L;
    /**
     * Maps an asset file name to its loaded Properties; access is guarded by synchronizing on this
     * map.
     */
    private static Map<String, Properties> propertiesCache = new HashMap<>();

    /**
     * Clears the shared handler field and always returns null, whatever the field held.
     */
    static Handler access$3500() {
        timeoutHandler = null;
        return null;
    }

    /**
     * Clears the shared timeout-task field and always returns null.
     */
    static Runnable access$5300() {
        timeoutRunnable = null;
        return null;
    }

    /**
     * Both null and "" become "NONE"; any other string, including whitespace, is returned as is.
     */
    private static String defaultIfEmpty(String string) {
        String string2 = TextUtils.isEmpty((CharSequence)string) ? "NONE" : string;
        return string2;
    }

    /**
     * Walks the activities that can handle the intent and returns the package of the first one
     * whose package info, fetched with GET_PERMISSIONS (4096), passes
     * HashUtils.hasRequiredPermissions; failing packages are skipped. If a package lookup throws
     * NameNotFoundException the loop stops and "" is returned; "" is also the result when nothing
     * qualifies.
     */
    private static String findInstalledPackage(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        String packageName;
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            packageName = "";
            try {
                if (!HashUtils.hasRequiredPermissions(packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 4096))) {
                    continue;
                }
                packageName = resolveInfo.activityInfo.packageName;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
            return packageName;
        }
        packageName = "";
        return packageName;
    }

    /**
     * Reports success as a boolean instead of throwing; any IOException from the copy yields
     * false.
     */
    public static boolean copyFile(File file, File file2) {
        boolean bl = true;
        try {
            HashUtils.copyFile(file, file2, false);
        }
        catch (IOException iOException) {
            bl = false;
        }
        return bl;
    }

    /**
     * Checks by reflection that Settings.Secure declares ANDROID_ID before reading it, returning
     * "NONE" if the field is absent.
     */
    public static String getAndroidIdOrNone(Context context) {
        String string = "NONE";
        try {
            if (Settings.Secure.class.getDeclaredField("ANDROID_ID") == null) {
                return string;
            }
        }
        catch (NoSuchFieldException noSuchFieldException) {
            return string;
        }
        string = DeviceInfoUtils.getAndroidId(context);
        return string;
    }

    /**
     * Any Throwable from the content resolver is swallowed, and an empty or null id is normalized,
     * so the result is never null.
     */
    private static String getAndroidId(Context context) {
        String string = "NONE";
        try {
            string = DeviceInfoUtils.defaultIfEmpty(Settings.Secure.getString(context.getContentResolver(), "android_id"));
        }
        catch (Throwable throwable) {}
        return string;
    }

    public static String getAppBranding() {
        return "examplebrand_12_13";
    }

    /**
     * Extra info is returned only for an available network of type 0 (mobile); Wi-Fi, no network,
     * or an unavailable one all give null.
     */
    public static String getApnExtraInfo(Context context) {
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == 0
                ? networkInfo.getExtraInfo() : null;
    }

    /**
     * Any exception from the connectivity service is logged and turned into null, so every caller
     * must handle a null result.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        }
        catch (Exception exception) {
            Log.e("DeviceInfoUtils", "Exception when getActiveNetworkInfo!", exception);
            activeNetworkInfo = null;
        }
        return activeNetworkInfo;
    }

    /**
     * Returns the running app's own version name, ignoring any other package; the given fallback
     * is used only when the package lookup throws.
     */
    public static String getAppVersionName(Context context, String string) {
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return string;
        }
    }

    public static String getAppVersionOrNone(Context context) {
        return DeviceInfoUtils.getAppVersionName(context, "NONE");
    }

    /**
     * Drops the last dot-separated part: "1.2.3" becomes "1.2", while "NONE" or any name without a
     * dot comes back unchanged.
     */
    public static String getAppVersionPrefix(Context context) {
        String string = DeviceInfoUtils.getAppVersionName(context, "NONE");
        int dot = string.lastIndexOf(".");
        return dot >= 0 ? string.substring(0, dot) : string;
    }

    /**
     * Returns -1 when AppEnvironment2 cannot supply package info.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = AppEnvironment2.getPackageInfo2(context);
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Finds the app that would open a plain http link, which is taken as the default browser; the
     * fallback is returned when nothing resolves.
     */
    public static String getBrowserPackageName(Context context, String string) {
        Uri uri = Uri.parse("http://www.homepage.example");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        return DeviceInfoUtils.resolvePackageName(context, intent, string);
    }

    public static String getBrowserPackageNameOrNone(Context context) {
        return DeviceInfoUtils.getBrowserPackageName(context, "NONE");
    }

    /**
     * Reads one key from build.prop under the system root; the result is null when the file is
     * missing, the key is absent or the read fails, and the stream is closed in every case.
     */
    private static String getBuildProperty(String string) {
        FileInputStream fileInputStream = null;
        File file = new File(Environment.getRootDirectory(), "build.prop");
        String string2 = null;
        if (file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);
                Properties properties = new Properties();
                properties.load(fileInputStream);
                string2 = properties.getProperty(string, null);
            }
            catch (IOException iOException) {
                return string2;
            }
            finally {
                IoUtils2.closeQuietly(new Closeable[]{fileInputStream});
            }
        }
        return string2;
    }

    /**
     * Looks up the campaign key in the bundled properties asset, with the shown literal as the
     * default.
     */
    public static String getCampaign(Context context) {
        return DeviceInfoUtils.getPropertyFromAsset(context, "oupeng.properties", "OM-Campaign", "examplebrand-12");
    }

    /**
     * Returns a two-element array {operator label, region code} derived from the SIM serial; both
     * parts are "" when the serial is unknown or does not start with the checked prefix.
     */
    public static String[] getCarrierInfo(Context context) {
        String string = "";
        String string2;
        try {
            String string4 = DeviceInfoUtils.getSimSerialOrNone(context);
            // Requires at least six characters so that the substring at indices 4 to 6 below
            // cannot go out of range.
            if (string4 != null && string4.length() >= 6 && string4.startsWith("8986")) {
                String string5 = string4.substring(4, 6);
                String[] arrstring = new String[]{"CMCC", "UNICOM", "CMCC", "TELECOM", "", "TELECOM", "UNICOM", "CMCC"};
                // The two digits are parsed with 4 as the fallback, so non-numeric digits land on
                // the empty fifth entry.
                Integer n = HashUtils.parseInt(string5, 4);
                // Out-of-range values also map to index 4 (""); for example digits "03" give index
                // 3, the fourth label in the table.
                string = arrstring[(n.intValue() < 0 || n.intValue() >= 8 ? Integer.valueOf(4) : n).intValue()];
                if ("CMCC".equals(string) && string4.length() >= 10) {
                    // For the first label the region comes from characters 8 to 10, used as an
                    // index into the 32-entry table; out-of-range or unparseable values fall back
                    // to index 0, which is "".
                    String string6 = string4.substring(8, 10);
                    String[] provinces = new String[]{"", "BJ", "TJ", "HE", "SX", "NM", "LN", "JL", "HL", "SH", "JS", "ZJ", "AH", "FJ", "JX", "SD", "HA", "HB", "HN", "GD", "GX", "HI", "SC", "GZ", "YN", "XZ", "SN", "GS", "QH", "NX", "XJ", "CQ"};
                    Integer n3 = HashUtils.parseInt(string6, 0);
                    string2 = provinces[(n3.intValue() < 0 || n3.intValue() >= 32 ? Integer.valueOf(0) : n3).intValue()];
                } else if ("UNICOM".equals(string) && string4.length() >= 11) {
                    // For the second label the region is taken from characters 9 to 11 instead and
                    // looked up in a sparse table, because its codes are not contiguous.
                    String string7 = string4.substring(9, 11);
                    SparseArray<String> sparseArray = new SparseArray<>(98);
                    sparseArray.put(0, "");
                    sparseArray.put(10, "NM");
                    sparseArray.put(11, "BJ");
                    sparseArray.put(13, "TJ");
                    sparseArray.put(17, "SD");
                    sparseArray.put(18, "HE");
                    sparseArray.put(19, "SX");
                    sparseArray.put(30, "AH");
                    sparseArray.put(31, "SH");
                    sparseArray.put(34, "JS");
                    sparseArray.put(36, "ZJ");
                    sparseArray.put(38, "FJ");
                    sparseArray.put(50, "HI");
                    sparseArray.put(51, "GD");
                    sparseArray.put(59, "GX");
                    sparseArray.put(70, "QH");
                    sparseArray.put(71, "HB");
                    sparseArray.put(74, "HN");
                    sparseArray.put(75, "JX");
                    sparseArray.put(76, "HA");
                    sparseArray.put(79, "XZ");
                    sparseArray.put(81, "SC");
                    sparseArray.put(83, "CQ");
                    sparseArray.put(84, "SN");
                    sparseArray.put(85, "GZ");
                    sparseArray.put(86, "YN");
                    sparseArray.put(87, "GS");
                    sparseArray.put(88, "NX");
                    sparseArray.put(89, "XJ");
                    sparseArray.put(90, "JL");
                    sparseArray.put(91, "LN");
                    sparseArray.put(97, "HL");
                    Integer n4 = HashUtils.parseInt(string7, 0);
                    // Parsed digits with no entry in the table are replaced by key 0, which maps
                    // to "", so the region is never null here.
                    string2 = sparseArray.get((sparseArray.get(n4.intValue()) == null ? Integer.valueOf(0) : n4).intValue());
                } else {
                    string2 = "";
                }
            } else {
                string = "";
                string2 = "";
            }
        }
        catch (Exception exception) {
            // Any exception clears only the region; the operator label keeps whatever value had
            // already been set.
            string2 = "";
        }
        return new String[]{string, string2};
    }

    /**
     * GSM phones (type 1) report the cell id and CDMA phones (type 2) report the system id; any
     * other combination, a missing location or any Throwable gives "NONE".
     */
    public static String getCellId(Context context) {
        int n;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation != null) {
                if (telephonyManager.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
                    n = ((GsmCellLocation)cellLocation).getCid();
                } else if (telephonyManager.getPhoneType() == 2 && cellLocation instanceof CdmaCellLocation) {
                    n = ((CdmaCellLocation)cellLocation).getSystemId();
                } else {
                    n = -1;
                }
            } else {
                n = -1;
            }
        }
        catch (Throwable throwable) {
            n = -1;
        }
        return n != -1 ? Integer.toString(n) : "NONE";
    }

    /**
     * On first use the default channel id is taken from the asset and persisted, so later calls
     * return that first value even if the asset changes.
     */
    public static String getChannelCode(Context context) {
        String string = PersistentSettings.getFirstChannelId();
        if (TextUtils.isEmpty((CharSequence)string)) {
            string = DeviceInfoUtils.getDefaultChannelId(context);
            PersistentSettings.setFirstChannelId(string);
        }
        return string;
    }

    /**
     * Mobile networks are named by subtype (for example "LTE"), other networks by type name; null
     * when there is no network or it is unavailable.
     */
    public static String getConnectionTypeName(Context context) {
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        String string = null;
        if (networkInfo == null) return string;
        if (!networkInfo.isAvailable()) return string;
        int n = networkInfo.getType();
        if (n == 0) {
            String string2;
            string = string2 = networkInfo.getSubtypeName();
            return string;
        }
        String string3 = networkInfo.getTypeName();
        string = string3;
        return string;
    }

    /**
     * Returns both build ABI fields as they are, either of which may be empty.
     */
    public static String[] getCpuAbis() {
        String[] arrstring = new String[2];
        arrstring[0] = Build.CPU_ABI;
        arrstring[1] = Build.CPU_ABI2;
        return arrstring;
    }

    /**
     * Maps Build.CPU_ABI to a family; for ARM the version from /proc/cpuinfo is appended, so
     * "armeabi-v7a" with architecture 7 gives "armv7", and plain "arm" is used when the version
     * reads as 0.
     */
    public static synchronized String getCpuAbi() {
        String abi;
        if (cachedCpuAbi != null) {
            abi = cachedCpuAbi;
        } else {
            abi = null;
            if (Build.CPU_ABI.toLowerCase(Locale.US).contains("arm")) {
                abi = "arm";
                int version = DeviceInfoUtils.getCpuArchVersion();
                if (version != 0) {
                    abi = "armv" + Integer.toString(version);
                }
            } else if (Build.CPU_ABI.toLowerCase(Locale.US).contains("mips")) {
                abi = "mips";
            } else if (Build.CPU_ABI.toLowerCase(Locale.US).contains("x86")) {
                abi = "x86";
            }
            cachedCpuAbi = abi;
        }
        return abi;
    }

    /**
     * Holds the class lock like getCpuAbi and turns a null family into "NONE".
     */
    public static String getCpuAbiOrNone() {
        synchronized (DeviceInfoUtils.class) {
            String string = DeviceInfoUtils.getCpuAbi();
            return DeviceInfoUtils.defaultIfEmpty(string);
        }
    }

    // Reads the "CPU architecture" entry of /proc/cpuinfo; 0 when it is missing or unreadable.
    private static synchronized int getCpuArchVersion() {
        // Only a non-negative value counts as cached, which is why the field starts at -1.
        if (cachedCpuArch >= 0) {
            return cachedCpuArch;
        }
        int version = 0;
        BufferedReader reader = null;
        try {
            // Case-insensitive and tolerant of spacing after the colon, so "CPU architecture: 7"
            // yields 7; only the first matching line is used.
            Pattern pattern = Pattern.compile("CPU architecture:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
            File file = new File("/proc/cpuinfo");
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    // Unparseable digits fall back to 0, the same as no match.
                    version = HashUtils.parseInt(matcher.group(1), 0);
                    break;
                }
            }
        }
        catch (IOException iOException) {
            version = 0;
        }
        finally {
            if (reader != null) {
                IoUtils2.closeQuietly(new Closeable[]{reader});
            }
        }
        cachedCpuArch = version;
        return version;
    }

    /**
     * Same asset as getCampaign, reading the channel key with the shown default.
     */
    public static String getDefaultChannelId(Context context) {
        return DeviceInfoUtils.getPropertyFromAsset(context, "oupeng.properties", "CID", "ExampleBrand");
    }

    /**
     * Delegates to getUserAgent with true, holding the class lock.
     */
    public static synchronized String getDefaultUserAgent(Context context) {
        return DeviceInfoUtils.getUserAgent(context, true);
    }

    /**
     * The IMEI is read and hashed only on the first call; later calls return the cached hash
     * without touching telephony again.
     */
    public static String getDeviceIdMd5() {
        String string;
        if (cachedDeviceIdMd5 == null) {
            Context context = AppEnvironment2.getAppContext();
            String string2 = DeviceInfoUtils.getImei(context);
            cachedDeviceIdMd5 = DataUtils.hashString(string2, "MD5");
            string = cachedDeviceIdMd5;
            return string;
        }
        string = cachedDeviceIdMd5;
        return string;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Free space in whole kilobytes, truncated by integer division; -1 when external storage is
     * not mounted.
     */
    public static long getExternalStorageFreeKb() {
        long l;
        if (AppEnvironment2.isExternalStorageMounted()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            l = StorageUtils.getAvailableBytes(new StatFs(externalStorageDirectory.getPath())) / 1024L;
        } else {
            l = -1L;
        }
        return l;
    }

    /**
     * Returns -1 when external storage is not mounted.
     */
    public static long getExternalStorageTotalKb() {
        if (!AppEnvironment2.isExternalStorageMounted()) {
            return -1L;
        }
        // Bytes are divided by 1024 with truncation, so a partial kilobyte is dropped.
        return StorageUtils.getTotalBytes(new StatFs(Environment.getExternalStorageDirectory().getPath())) / 1024L;
    }

    /**
     * Reads the stored first-launch time and reports "NONE" when it was never stored.
     */
    public static String getFirstLaunchTime() {
        return DeviceInfoUtils.defaultIfEmpty(SettingsManager.getInstance().getStringValue("first_launch_time"));
    }

    /**
     * No SecurityException handling here, so a missing phone permission surfaces to the caller; an
     * empty id becomes "NONE".
     */
    public static String getImei(Context context) {
        String string = DeviceInfoUtils.getTelephonyManager(context).getDeviceId();
        String string2 = DeviceInfoUtils.defaultIfEmpty(string);
        return string2;
    }

    /**
     * The first install time is returned in epoch milliseconds as a string, or "NONE" when package
     * info is unavailable.
     */
    public static String getInstallTime(Context context) {
        PackageInfo packageInfo = AppEnvironment2.getPackageInfo2(context);
        return DeviceInfoUtils.defaultIfEmpty(packageInfo != null ? String.valueOf(packageInfo.firstInstallTime) : null);
    }

    /**
     * Measures the data partition, which is always present, so unlike the external variants there
     * is no -1 case.
     */
    public static long getInternalStorageTotalKb() {
        return StorageUtils.getTotalBytes(new StatFs(Environment.getDataDirectory().getPath())) / 1024L;
    }

    public static long getInternalStorageFreeKb() {
        return StorageUtils.getAvailableBytes(new StatFs(Environment.getDataDirectory().getPath())) / 1024L;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Collects every non-loopback address, IPv4 and IPv6 alike, from all interfaces into a
     * comma-separated string.
     */
    public static String getLocalIpAddresses() {
        StringBuilder stringBuilder;
        block9 : {
            stringBuilder = new StringBuilder();
            try {
                Enumeration enumeration = NetworkInterface.getNetworkInterfaces();
                if (enumeration == null) break block9;
                while (enumeration.hasMoreElements()) {
                    Enumeration enumeration2 = ((NetworkInterface)enumeration.nextElement()).getInetAddresses();
                    while (enumeration2.hasMoreElements()) {
                        InetAddress inetAddress = (InetAddress)enumeration2.nextElement();
                        if (inetAddress.isLoopbackAddress()) continue;
                        // Each address is prefixed with a comma, and the leading one is removed at
                        // the end: ",a,b" becomes "a,b".
                        stringBuilder.append(',').append(inetAddress.getHostAddress());
                    }
                }
            }
            catch (SocketException socketException) {
                // On a socket error, addresses gathered so far are discarded so the method returns
                // "".
                stringBuilder = new StringBuilder();
                Logger.log("DeviceInfoUtils", "Fail when get ips, message = " + socketException.getMessage());
            }
        }
        if (stringBuilder.length() <= 0) return "";
        String string = stringBuilder.substring(1);
        return string;
    }

    public static String getLocalIpv4Address() {
        try {
            Enumeration enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                Enumeration enumeration2 = ((NetworkInterface)enumeration.nextElement()).getInetAddresses();
                while (enumeration2.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress)enumeration2.nextElement();
                    if (!(inetAddress instanceof Inet4Address) || inetAddress.isLoopbackAddress()) continue;
                    String string = inetAddress.getHostAddress();
                    return string;
                }
            }
        }
        catch (Exception exception) {}
        return "0.0.0.0";
    }

    /**
     * GSM phones give the location area code and CDMA phones the base station id; there is no
     * catch here, so exceptions from the telephony calls reach the caller.
     */
    public static String getLocationAreaCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        CellLocation cellLocation = telephonyManager.getCellLocation();
        int n;
        if (cellLocation != null) {
            if (telephonyManager.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
                n = ((GsmCellLocation)cellLocation).getLac();
            } else if (telephonyManager.getPhoneType() == 2 && cellLocation instanceof CdmaCellLocation) {
                n = ((CdmaCellLocation)cellLocation).getBaseStationId();
            } else {
                n = -1;
            }
        } else {
            n = -1;
        }
        return n != -1 ? Integer.toString(n) : "NONE";
    }

    /**
     * Each coordinate is formatted with String.valueOf(double), and both become "NONE" when no
     * last known location exists.
     */
    public static Pair<String, String> getLongitudeLatitude(Context context) {
        Location location = DeviceInfoUtils.findLastLocation(context);
        String string = location != null ? String.valueOf((double)location.getLongitude()) : null;
        String string2 = DeviceInfoUtils.defaultIfEmpty(string);
        String string3 = location != null ? String.valueOf((double)location.getLatitude()) : null;
        String string4 = DeviceInfoUtils.defaultIfEmpty(string3);
        return Pair.create(string2, string4);
    }

    // Requests fresh fixes from all enabled providers and returns the best last known location.
    private static Location findLastLocation(Context context) {
        // Only enabled providers are asked for a fresh fix; callbacks are delivered on the main
        // looper to the shared listener.
        LocationManager locationManager = (LocationManager)context.getSystemService("location");
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
        }
        // Last known fixes are checked in a fixed order (gps, network, passive) and the first
        // non-null one is returned, without comparing age or accuracy.
        String[] providers = new String[]{"gps", "network", "passive"};
        Location location = null;
        for (int i = 0; i < 3; i++) {
            location = locationManager.getLastKnownLocation(providers[i]);
            if (location != null) {
                break;
            }
        }
        // Removing all callbacks cancels the timeout from any earlier call, so only the newest
        // lookup's timeout stays pending.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        } else {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }
        timeoutRunnable = new LocationTimeoutTask(locationManager);
        // The timeout task is built around this LocationManager and runs 10 seconds later on the
        // main thread unless it is cancelled or run early.
        timeoutHandler.postDelayed(timeoutRunnable, 10000L);
        return location;
    }

    /**
     * Cancels the pending timeout and runs the last timeout task immediately on the calling
     * thread; does nothing before the first location lookup.
     */
    public static void runPendingLocationTimeout() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutRunnable.run();
        }
    }

    /**
     * Below API 23 the MAC comes from the Wi-Fi connection info; from API 23 on it is read from
     * the sysfs address file of the interface named by the wifi.interface system property.
     */
    public static String getMacAddress2(Context context) {
        String string = "NONE";
        if (Build.VERSION.SDK_INT < 23) {
            WifiManager wifiManager = DeviceInfoUtils.getWifiManager(context);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null
                    && wifiManager.getConnectionInfo().getMacAddress() != null) {
                string = wifiManager.getConnectionInfo().getMacAddress();
            }
        } else {
            String path = "/sys/class/net/" + DeviceInfoUtils.getSystemProperty("wifi.interface") + "/address";
            BufferedReader bufferedReader = null;
            try {
                StrictModeHelper.getInstance();
                // Disk reads are permitted only for this file read, and the finally block turns
                // them off again even when the read fails.
                StrictModeHelper.allowDiskReads(true);
                bufferedReader = new BufferedReader(new FileReader(path), 128);
                // Only the first line is read; an IOException makes the method return "NONE",
                // while an empty file makes it return null.
                string = bufferedReader.readLine();
            }
            catch (IOException iOException) {
                return string;
            }
            finally {
                IoUtils2.closeQuietly(new Closeable[]{bufferedReader});
                StrictModeHelper.getInstance();
                StrictModeHelper.allowDiskReads(false);
            }
        }
        return string;
    }

    public static String getManufacturer() {
        return DeviceInfoUtils.defaultIfEmpty(Build.MANUFACTURER);
    }

    /**
     * Always yields 99; the first call stores it so later calls take the cached branch.
     */
    public static int getMaxCores() {
        int n;
        if (cachedCoreLimit > 0) {
            n = cachedCoreLimit;
        } else {
            n = 99;
            cachedCoreLimit = 99;
        }
        return n;
    }

    /**
     * The first three characters of the SIM operator string: for "12345" the result is "123";
     * shorter or empty strings give "".
     */
    public static String getMobileCountryCode(Context context) {
        String string = DeviceInfoUtils.getTelephonyManager(context).getSimOperator();
        String string2 = TextUtils.isEmpty((CharSequence)string) || string.length() < 3 ? "" : string.substring(0, 3);
        return string2;
    }

    /**
     * Everything after the first three characters: for "12345" the result is "45"; strings of
     * three characters or fewer give "".
     */
    public static String getMobileNetworkCode(Context context) {
        String string = DeviceInfoUtils.getTelephonyManager(context).getSimOperator();
        String string2 = TextUtils.isEmpty((CharSequence)string) || string.length() <= 3 ? "" : string.substring(3);
        return string2;
    }

    /**
     * Collapses the "cellular but unrecognized" result into plain UNKNOWN for callers that do not
     * care about that distinction.
     */
    public static NetworkType getKnownNetworkGeneration(Context context) {
        NetworkType networkType = DeviceInfoUtils.getNetworkGeneration(context);
        NetworkType networkType2 = networkType == NetworkType.TYPE_CELL_UNKNOWN ? NetworkType.UNKNOWN : networkType;
        return networkType2;
    }

    public static String getKnownNetworkGenerationName(Context context) {
        return DeviceInfoUtils.getKnownNetworkGeneration(context).getName();
    }

    /**
     * Connected Ethernet (type 9) and Wi-Fi (type 1) are reported directly; mobile (type 0) is
     * classified by the telephony subtype, and any other type or no connection is UNKNOWN.
     */
    public static NetworkType getNetworkGeneration(Context context) {
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (networkInfo == null) return NetworkType.UNKNOWN;
        boolean bl = networkInfo.isConnected();
        if (!bl) return NetworkType.UNKNOWN;
        int n = networkInfo.getType();
        if (n == 9) {
            return NetworkType.ETHERNET;
        }
        int n2 = networkInfo.getType();
        if (n2 == 1) {
            return NetworkType.WIFI;
        }
        int n3 = networkInfo.getType();
        if (n3 != 0) return NetworkType.UNKNOWN;
        // Subtypes are grouped by the TelephonyManager network-type constants: GPRS, EDGE, CDMA,
        // 1xRTT and iDEN count as 2G, UMTS/EVDO/HSPA/eHRPD/HSPAP as 3G, and LTE (13) as 4G.
        switch (networkInfo.getSubtype()) {
            case 1: 
            case 2: 
            case 4: 
            case 7: 
            case 11: {
                return NetworkType.TYPE_2G;
            }
            case 3: 
            case 5: 
            case 6: 
            case 8: 
            case 9: 
            case 10: 
            case 12: 
            case 14: 
            case 15: {
                return NetworkType.TYPE_3G;
            }
            case 13: {
                return NetworkType.TYPE_4G;
            }
            default: 
        }
        // A mobile network with any unlisted subtype lands here rather than on UNKNOWN.
        return NetworkType.TYPE_CELL_UNKNOWN;
    }

    public static String getOsVersionTag() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    /**
     * Loads an asset properties file once per name and serves later lookups from the cache; the
     * lock covers the load, so concurrent first calls do not read the same asset twice.
     */
    private static String getPropertyFromAsset(Context context, String string, String string2, String string3) {
        Properties properties;
        synchronized (propertiesCache) {
            properties = propertiesCache.get(string);
            if (properties == null) {
                properties = new Properties();
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open(string);
                    // A missing or unreadable asset leaves an empty Properties object, which is
                    // still cached, so later lookups get the default without retrying the load.
                    properties.load(inputStream);
                }
                catch (Exception exception) {}
                finally {
                    IoUtils2.closeQuietly(new Closeable[]{inputStream});
                }
            }
            propertiesCache.put(string, properties);
        }
        // The lookup runs outside the lock; the cached Properties object is thread-safe for reads.
        return properties.getProperty(string2, string3);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    // Maps the current rotation to an ActivityInfo screen orientation value.
    public static int getCurrentScreenOrientation(Context context) {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int rotation = display.getRotation();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Width less than height at 90 or 270 degrees means the display is naturally landscape, so
        // the rotation is shifted a quarter turn to express it relative to portrait: 1 becomes 2
        // and 3 becomes 0.
        if (widthPixels < heightPixels && (rotation == 1 || rotation == 3)) {
            if (rotation == 1) {
                rotation = 2;
            } else {
                rotation = 0;
            }
        } else if (widthPixels > heightPixels && (rotation == 0 || rotation == 2)) {
            if (rotation == 0) {
                rotation = 1;
            } else {
                rotation = 3;
            }
        }
        int orientation;
        // Maps to ActivityInfo constants: 0 is portrait (1), 1 is landscape (0), 2 is reverse
        // portrait (9) and 3 is reverse landscape (8). For example, a landscape-natural tablet
        // held upright at rotation 1 is corrected to 2 and reported as 9.
        switch (rotation) {
            case 0:
                orientation = 1;
                break;
            case 1:
                orientation = 0;
                break;
            case 2:
                orientation = 9;
                break;
            case 3:
                orientation = 8;
                break;
            default:
                orientation = -1;
                break;
        }
        return orientation;
    }

    /**
     * Swallows any Throwable and returns null, so callers check for null before use.
     */
    private static WifiManager getWifiManager(Context context) {
        WifiManager wifiManager = null;
        try {
            wifiManager = (WifiManager)context.getSystemService("wifi");
        }
        catch (Throwable throwable) {}
        return wifiManager;
    }

    /**
     * The caller's fallback is used when the serial is empty or when reading it throws
     * SecurityException.
     */
    public static String getSimSerialNumber2(Context context, String string) {
        String string2 = null;
        try {
            TelephonyManager telephonyManager = DeviceInfoUtils.getTelephonyManager(context);
            string2 = telephonyManager.getSimSerialNumber();
        }
        catch (SecurityException securityException) {}
        if (!TextUtils.isEmpty((CharSequence)string2)) return string2;
        string2 = string;
        return string2;
    }

    /**
     * Passing a null fallback means an unreadable serial ends up as "NONE".
     */
    public static String getSimSerialOrNone(Context context) {
        return DeviceInfoUtils.defaultIfEmpty(DeviceInfoUtils.getSimSerialNumber2(context, null));
    }

    /**
     * A SecurityException is caught and reported as "NONE" rather than propagated.
     */
    public static String getSubscriberId2(Context context) {
        String string = null;
        try {
            string = DeviceInfoUtils.getTelephonyManager(context).getSubscriberId();
            return DeviceInfoUtils.defaultIfEmpty(string);
        }
        catch (SecurityException securityException) {
            return DeviceInfoUtils.defaultIfEmpty(string);
        }
    }

    public static String getSupportedFeatures() {
        return "bar_code_scan,one_key_share,search_page";
    }

    /**
     * Calls the hidden android.os.SystemProperties.get by reflection; when that throws or yields
     * null, the same key is looked up in build.prop, so the result can still be null.
     */
    public static String getSystemProperty(String string) {
        String string2 = null;
        try {
            Class<?> class_ = AppEnvironment2.getAppContext().getClassLoader().loadClass("android.os.SystemProperties");
            string2 = (String)class_.getMethod("get", String.class).invoke(class_, new String(string));
        }
        catch (Exception exception) {}
        return string2 == null ? DeviceInfoUtils.getBuildProperty(string) : string2;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager)context.getSystemService("phone");
    }

    /**
     * Parses the first number on the first line of /proc/meminfo, which is the kernel's total
     * memory in kilobytes, and caches it under the class lock.
     */
    public static synchronized long getTotalMemory() {
        long l;
        if (cachedTotalMemory != 0L) {
            l = cachedTotalMemory;
        } else {
            BufferedReader bufferedReader = null;
            try {
                StrictModeHelper.getInstance();
                StrictModeHelper.allowDiskReads(true);
                // Disk reads are allowed only around this read and reset in the finally block.
                bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 128);
                String string = bufferedReader.readLine();
                Matcher matcher = Pattern.compile("\\d+").matcher(string);
                matcher.find();
                // The current cached value, zero here, is the parse fallback, so unparseable text
                // leaves the cache empty.
                cachedTotalMemory = HashUtils.parseLong(matcher.group(0), cachedTotalMemory);
            }
            catch (IOException iOException) {}
            finally {
                IoUtils2.closeQuietly(new Closeable[]{bufferedReader});
                StrictModeHelper.getInstance();
                StrictModeHelper.allowDiskReads(false);
            }
            l = cachedTotalMemory;
        }
        return l;
    }

    public static String getWebEngineName() {
        return AppConfig.getInstance().useChromium() ? "chromium" : "webview";
    }

    public static String getWebSearchPackage(Context context) {
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        return DeviceInfoUtils.resolvePackageName(context, intent, "NONE");
    }

    /**
     * Synchronized on the class, so it also excludes the other synchronized static methods while
     * the user agent is built.
     */
    public static synchronized String getUserAgent(Context context, boolean bl) {
        return UserAgentUtils.getUserAgent(context, bl);
    }

    public static String getWebViewUserAgent(Context context) {
        return UserAgentUtils.getWebViewUserAgent(context);
    }

    /**
     * A null or empty list from the package manager means no activity can handle the intent.
     */
    public static boolean hasActivityForIntent(Context context, Intent intent) {
        context.getPackageManager();
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.size() <= 0) return false;
        return true;
    }

    /**
     * Type 0 is mobile and type 6 is WiMAX in ConnectivityManager numbering; everything else,
     * including Wi-Fi, is false.
     */
    public static boolean isCellularNetworkType(int n) {
        boolean bl = n == 0 || n == 6;
        return bl;
    }

    public static boolean isConnected(Context context) {
        boolean bl;
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (networkInfo != null && networkInfo.isConnected()) {
            bl = true;
            return bl;
        } else {
            bl = false;
        }
        return bl;
    }

    // True when the display's natural orientation is landscape.
    public static boolean isDefaultRotation(Context context) {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int rotation = display.getRotation();
        // Computed from a fresh DisplayMetrics filled by the display itself, not from the resource
        // metrics used elsewhere in this class.
        boolean landscape = displayMetrics.heightPixels < displayMetrics.widthPixels;
        return (rotation == 0 || rotation == 2) && landscape || (rotation == 1 || rotation == 3) && !landscape;
    }

    public static boolean isEmulator(Context context) {
        boolean bl = true;
        // The hardware name or the network operator name alone marks an emulator; otherwise a
        // score is built from build fields.
        if (!"goldfish".equals(Build.HARDWARE)
                && !"Android".equals(DeviceInfoUtils.defaultIfEmpty(DeviceInfoUtils.getTelephonyManager(context).getNetworkOperatorName()))) {
            int score;
            if (Build.FINGERPRINT != null) {
                score = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("test") ? 1 : 0;
            } else {
                score = 0;
            }
            if (Build.PRODUCT != null) {
                score += Build.PRODUCT.contains("sdk") ? 1 : 0;
            }
            if (Build.MODEL != null) {
                score += Build.MODEL.contains("sdk") ? 1 : 0;
            }
            score += "unknown".equals(Build.MANUFACTURER) ? 1 : 0;
            if (Build.BRAND != null) {
                // Brand and device must both start with "generic" to count; Build.DEVICE is not
                // null-checked here.
                score += Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ? 1 : 0;
            }
            score += "unknown".equals(Build.BOARD) ? 1 : 0;
            // Two or more matching signals are needed: a fingerprint starting with "generic" plus
            // a model containing "sdk" gives 2 and returns true, while one match alone returns
            // false.
            if (score <= 1) {
                bl = false;
            }
        }
        return bl;
    }

    /**
     * Consults the stored flag only when a first-install time was persisted and differs from the
     * package's current install time; otherwise the answer is false. The reporter database
     * supplies the default when the flag was never stored.
     */
    public static boolean isFirstLaunch() {
        String string = PersistentSettings.getFirstInstallTime();
        return !TextUtils.isEmpty(string) && !DeviceInfoUtils.getInstallTime(AppEnvironment2.getAppContext()).equals(string)
                ? PersistentSettings.getBoolean("first_launch", OupengStatsReporter.getInstance().database.getBoolean("first_launch"))
                : false;
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Requires both the manufacturer and the device name to match, ignoring case.
     */
    public static boolean isMeizuMx2() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && "mx2".equalsIgnoreCase(Build.DEVICE);
    }

    /**
     * True only for an available network of type 0; "available" does not require a live
     * connection, unlike isMobileConnected.
     */
    public static boolean isMobileAvailable(Context context) {
        boolean bl;
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == 0) {
            bl = true;
            return bl;
        } else {
            bl = false;
        }
        return bl;
    }

    public static boolean isMobileConnected(Context context) {
        boolean bl;
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 0) {
            bl = true;
            return bl;
        } else {
            bl = false;
        }
        return bl;
    }

    public static boolean isPhoneDevice() {
        return RomUtils.isYunOs();
    }

    /**
     * Configuration orientation 1 is portrait; landscape and undefined both give false.
     */
    public static boolean isPortrait(Context context) {
        int n = context.getResources().getConfiguration().orientation;
        boolean bl = false;
        if (n != 1) return bl;
        bl = true;
        return bl;
    }

    /**
     * Uses PowerManager.isScreenOn, so "off" means the display is not interactive.
     */
    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService("power");
        return !powerManager.isScreenOn();
    }

    public static boolean isTabletDevice() {
        return RomUtils.isMiui();
    }

    public static boolean isTestDevice() {
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        boolean bl;
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1) {
            bl = true;
            return bl;
        } else {
            bl = false;
        }
        return bl;
    }

    /**
     * Distinguishes three states: no connected network, connected but not Wi-Fi, and connected
     * over Wi-Fi.
     */
    public static NetworkState getWifiState(Context context) {
        NetworkState networkState = NetworkState.DISCONNECTED;
        NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (networkInfo == null) return networkState;
        boolean bl = networkInfo.isConnected();
        if (!bl) return networkState;
        int n = networkInfo.getType();
        if (n != 1) return NetworkState.NOT_WIFI;
        return NetworkState.WIFI;
    }

    /**
     * Builds a flat JSON object of device and network fields and returns it Base64-encoded with
     * NO_WRAP (flag 2), so the result is a single line; the first flag adds coordinates and the
     * second adds app version and distribution fields.
     */
    public static String buildDeviceInfoJson(Context context, boolean bl, boolean bl2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("app_package_name", (Object)context.getPackageName());
            jSONObject.put("os", (Object)"ANDROID");
            jSONObject.put("os_version", (Object)Build.VERSION.RELEASE);
            String string = DeviceInfoUtils.getImei(context);
            jSONObject.put("imei", (Object)string);
            String string2 = DeviceInfoUtils.getAndroidIdOrNone(context);
            jSONObject.put("android_id", (Object)string2);
            String string3 = DeviceInfoUtils.getMacAddress2(context);
            jSONObject.put("mac", (Object)string3);
            jSONObject.put("vendor", (Object)Build.BRAND);
            jSONObject.put("model", (Object)Build.MODEL);
            JSONObject jSONObject2 = new JSONObject();
            String string4 = String.valueOf((int)DeviceInfoUtils.getScreenWidth(context));
            jSONObject2.put("width", (Object)string4);
            String string5 = String.valueOf((int)DeviceInfoUtils.getScreenHeight(context));
            jSONObject2.put("height", (Object)string5);
            // Width and height are nested as strings under one key, not stored as numbers.
            jSONObject.put("screen_size", (Object)jSONObject2);
            String string6 = DeviceInfoUtils.getConnectionTypeName(context);
            jSONObject.put("connection_type", (Object)string6);
            if (bl) {
                // Calling findLastLocation also starts single location updates and re-arms the
                // shared timeout, so this flag has side effects beyond the JSON.
                Location location = DeviceInfoUtils.findLastLocation(context);
                // When no last known location exists the coordinate keys are simply left out.
                if (location != null) {
                    String string7 = String.valueOf((double)location.getLongitude());
                    jSONObject.put("longitude", (Object)string7);
                    String string8 = String.valueOf((double)location.getLatitude());
                    jSONObject.put("latitude", (Object)string8);
                }
            }
            if (bl2) {
                String string9 = DeviceInfoUtils.getAppVersionName(context, "NONE");
                jSONObject.put("app_version", (Object)string9);
                String string10 = DeviceInfoUtils.getAppBranding();
                jSONObject.put("app_branding", (Object)string10);
                String string11 = DeviceInfoUtils.getChannelCode(context);
                jSONObject.put("app_channel", (Object)string11);
                String string12 = DeviceInfoUtils.getCampaign(context);
                jSONObject.put("app_campaign", (Object)string12);
            }
            String string13 = String.valueOf(System.currentTimeMillis());
            jSONObject.put("timestamp", (Object)string13);
            StringBuilder stringBuilder = new StringBuilder();
            String string14 = DeviceInfoUtils.getMobileCountryCode(context);
            StringBuilder stringBuilder2 = stringBuilder.append(string14);
            String string15 = DeviceInfoUtils.getMobileNetworkCode(context);
            String string16 = stringBuilder2.append(string15).toString();
            // Country and network codes are concatenated; either part may be "" when the SIM
            // operator string is short or missing.
            jSONObject.put("operator_id", (Object)string16);
        }
        catch (JSONException jSONException) {
            // empty catch block
        }
        // A JSONException part way through leaves only the fields added before it, and that
        // partial object is still encoded.
        String string = jSONObject.toString();
        byte[] arrby = string.getBytes();
        return Base64.encodeToString((byte[])arrby, (int)2);
    }

    /**
     * Resolves with MATCH_DEFAULT_ONLY (65536), so only activities that accept the default
     * category count; the fallback is returned when nothing matches.
     */
    public static String resolvePackageName(Context context, Intent intent, String string) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 65536);
        String string2 = resolveInfo != null ? resolveInfo.activityInfo.packageName : string;
        return string2;
    }

    /**
     * Below API 24 the work goes to findInstalledPackage and the fallback is not used, so an
     * unmatched intent yields "" there; from 24 on resolution uses MATCH_SYSTEM_ONLY (1048576),
     * limiting it to system apps, and the fallback applies.
     */
    public static String resolvePackageNameCompat(Context context, Intent intent, String string) {
        if (Build.VERSION.SDK_INT < 24) {
            return DeviceInfoUtils.findInstalledPackage(context, intent);
        }
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 1048576);
        if (resolveInfo == null) return string;
        String string2 = resolveInfo.activityInfo.packageName;
        return string2;
    }

}
