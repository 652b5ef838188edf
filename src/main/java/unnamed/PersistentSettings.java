/*
 * Keeps small string values in three places at once: a file on external storage, a per-key
 * SharedPreferences file and Android system settings. Each copy is stored with a checksum of the
 * value. getValue tries system settings, then preferences, then the file, and accepts a value only
 * when its checksum matches. It then writes any value it finds back to all three stores. Typed
 * getters and setters convert to and from strings, and clearAll removes the keys in
 * DefaultSyncedKeys from every store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

public final class PersistentSettings {
    /**
     * Only these keys are removed by clearAll; other keys written here stay in place.
     */
    private static Set<String> clearableKeys = new DefaultSyncedKeys();

    private static String getSettingKey(Context context, String key) {
        // System settings are shared across apps, so the key includes the package name with no
        // separator; e.g. key x in package p.q gives CON_KEY_xp.q.
        return "CON_KEY_" + key + context.getPackageName();
    }

    private static String getChecksumKey(Context context, String key) {
        return "CON_SUM_" + key + context.getPackageName();
    }

    public static String getFirstInstallTime() {
        return getValue("firstInstallTime");
    }

    public static void setFirstInstallTime() {
        // This method never overwrites a stored install time; later calls only log.
        if (TextUtils.isEmpty(getValue("firstInstallTime"))) {
            setValue("firstInstallTime", DeviceInfoUtils.getInstallTime(AppEnvironment2.getAppContext()));
        } else {
            Logger.log("PersistentSettingManager", "setRealFirstInstallTime() real first install time already set!");
        }
    }

    public static String getFirstChannelId() {
        return getValue("firstChannelID");
    }

    public static void setFirstChannelId(String value) {
        setValue("firstChannelID", value);
    }

    private static boolean isValid(String value, String checksum) {
        // A missing value, a missing checksum or a checksum that differs from a freshly computed
        // one rejects the value.
        return value != null && checksum != null && computeChecksum(value).equals(checksum);
    }

    // Stores the value in a file on external storage, in shared preferences and in system settings.
    private static void writeValue(Context context, String key, String value) {
        BufferedWriter writer = null;
        try {
            // The file copy is skipped when external storage isn't mounted; preferences and system
            // settings are still written.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File dir = new File(Environment.getExternalStorageDirectory(), getStorageDirName(context));
                if (!dir.exists()) {
                    // If the directory can't be made, opening the writer throws IOException, which
                    // is logged, and the method goes on to the other stores.
                    dir.mkdir();
                }
                writer = new BufferedWriter(new FileWriter(new File(dir, key)));
                writer.write(value);
                // Value on the first line, checksum on the second; readFromFile reads the file
                // back in the same order.
                writer.newLine();
                writer.write(computeChecksum(value));
            }
        } catch (IOException e) {
            Log.e("PersistentSettingManager", "Could not write UserID into file", e);
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{writer});
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS; each key gets its own preferences file, named
        // CONST_ plus the key, holding the value under kkk and the checksum under ccc.
        SharedPreferences.Editor editor = context.getSharedPreferences("CONST_" + key, 4).edit();
        editor.putString("kkk", value);
        editor.putString("ccc", computeChecksum(value));
        editor.commit();
        try {
            String checksum = computeChecksum(value);
            // Writing system settings can throw, e.g. without permission; the failure is ignored,
            // so the other two stores still hold the value.
            Settings.System.putString(context.getContentResolver(), getSettingKey(context, key), value);
            Settings.System.putString(context.getContentResolver(), getChecksumKey(context, key), checksum);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null on any exception or checksum mismatch, so getValue falls through to the next
     * store.
     */
    private static String readFromSystemSettings(Context context, String key) {
        try {
            String value = Settings.System.getString(context.getContentResolver(), getSettingKey(context, key));
            if (isValid(value, Settings.System.getString(context.getContentResolver(), getChecksumKey(context, key)))) {
                return value;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // FNV-1a over the characters, mixed and combined with the string's hashCode in the upper bits.
    private static String computeChecksum(String str) {
        // The string's hashCode fills the upper 32 bits of the result.
        long high = (long) str.hashCode() << 32;
        int hash = -2128831035;
        for (int i = 0; i < str.length(); i++) {
            hash = (hash ^ str.charAt(i)) * 16777619;
        }
        int mixed1 = (hash << 13) + hash;
        int mixed2 = mixed1 ^ mixed1 >> 7;
        int mixed3 = mixed2 + (mixed2 << 3);
        int mixed4 = mixed3 ^ mixed3 >> 17;
        // The int expression is sign-extended when widened to long, so when it is negative the
        // upper half becomes all ones whatever the hashCode.
        long result = mixed4 + (mixed4 << 5) | high;
        // Negative results are negated, e.g. -42 gives "42".
        return String.valueOf(result <= 0L ? -result : result);
    }

    public static void putInt(String key, int value) {
        writeValue(AppEnvironment2.getAppContext(), key, Integer.toString(value));
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    /**
     * Empty or missing values give defValue; a stored non-numeric string makes Integer.valueOf
     * throw NumberFormatException.
     */
    public static int getInt(String key, int defValue) {
        String str = getValue(key);
        return !TextUtils.isEmpty(str) ? Integer.valueOf(str).intValue() : defValue;
    }

    private static String getStorageDirName(Context context) {
        // Hidden directory on external storage named after the package, e.g. .p.q.const for
        // package p.q.
        return "." + context.getPackageName() + ".const";
    }

    private static String getValue(String key) {
        Context appContext = AppEnvironment2.getAppContext();
        // Later stores are used only when every earlier one has no value with a matching checksum.
        String value = readFromSystemSettings(appContext, key);
        if (value == null) {
            SharedPreferences storedPrefs = appContext.getSharedPreferences("CONST_" + key, 4);
            value = storedPrefs.getString("kkk", null);
            if (!isValid(value, storedPrefs.getString("ccc", null))) {
                value = null;
            }
            if (value == null) {
                value = readFromFile(appContext, key);
            }
        }
        if (value != null) {
            // Writing back a found value restores copies lost from other stores, so every
            // successful read also writes to all three.
            writeValue(appContext, key, value);
        }
        return value;
    }

    private static void setValue(String key, String value) {
        writeValue(AppEnvironment2.getAppContext(), key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String str = getValue(key);
        // Boolean.valueOf gives false for any text other than "true" in any case, so only an empty
        // or missing value falls back to defValue.
        return !TextUtils.isEmpty(str) ? Boolean.valueOf(str).booleanValue() : defValue;
    }

    public static void setBoolean(String key, boolean value) {
        writeValue(AppEnvironment2.getAppContext(), key, Boolean.toString(value));
    }

    public static void clearAll() {
        Context context;
        // For each key: system settings entries (errors ignored), then the preferences entries,
        // then the external file; the directory itself is kept.
        for (String str : clearableKeys) {
            context = AppEnvironment2.getAppContext();
            try {
                // Storing null leaves no value, which readFromSystemSettings rejects through
                // isValid.
                Settings.System.putString(context.getContentResolver(), getSettingKey(context, str), null);
                Settings.System.putString(context.getContentResolver(), getChecksumKey(context, str), null);
            } catch (Exception e) {
            }
            SharedPreferences.Editor edit = AppEnvironment2.getAppContext().getSharedPreferences("CONST_" + str, 4).edit();
            edit.remove("kkk");
            edit.remove("ccc");
            edit.commit();
            context = AppEnvironment2.getAppContext();
            if (Environment.getExternalStorageState().equals("mounted")) {
                File file = new File(Environment.getExternalStorageDirectory(), getStorageDirName(context));
                if (file.exists()) {
                    File file2 = new File(file, str);
                    if (file2.exists()) {
                        file2.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns null when storage isn't mounted, the directory or file is missing, reading fails or
     * the checksum doesn't match; only read errors other than a missing file are logged.
     */
    private static String readFromFile(Context context, String key) {
        BufferedReader reader = null;
        String value = null;
        String checksum;
        try {
            // Early returns inside try still run the finally block before leaving.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                return null;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), getStorageDirName(context));
            if (!dir.exists()) {
                return null;
            }
            reader = new BufferedReader(new FileReader(new File(dir, key)));
            value = reader.readLine();
            checksum = reader.readLine();
        } catch (FileNotFoundException e) {
            checksum = null;
        } catch (IOException e) {
            Log.e("PersistentSettingManager", "Reading user id from file failed", e);
            checksum = null;
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{reader});
        }
        if (isValid(value, checksum)) {
            return value;
        }
        return null;
    }
}
