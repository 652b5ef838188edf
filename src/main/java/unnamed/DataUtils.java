/*
 * Stateless helpers for Base64 round-tripping of Java-serialized objects, readable file sizes and
 * durations, hex digests, CJK character tests, repeated suffix trimming and comma splitting.
 * formatDuration reads its unit strings through AppEnvironment2.getAppContext, so the application
 * context must have been set first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DataUtils {
    public static Object deserialize(String encoded) throws IOException, ClassNotFoundException {
        Object obj = null;
        // The inverse of serialize: an empty string yields null, matching serialize's empty output
        // for a null object.
        if (encoded.length() != 0) {
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded.getBytes(), 0)));
            obj = objectInputStream.readObject();
            IoUtils2.closeQuietly(new Closeable[]{objectInputStream});
        }
        return obj;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // The exponent picks the unit: 1536 gives log 1, so 1536 / 1024 = 1.5 and the result is
        // 1.5 KB. Index log - 1 selects the unit letter, reaching E for the largest long values.
        int log = (int) (Math.log((double) size) / Math.log(1024.0d));
        return String.format(Locale.US, "%.1f %cB", new Object[]{Double.valueOf(((double) size) / Math.pow(1024.0d, (double) log)), Character.valueOf("KMGTPE".charAt(log - 1))});
    }

    public static String serialize(Object obj) throws IOException {
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        IoUtils2.closeQuietly(new Closeable[]{objectOutputStream});
        return new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
    }

    public static String hashString(String text, String algorithm) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return hashBytes(text.getBytes("UTF-8"), algorithm);
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    public static String hashBytes(byte[] data, String algorithm) {
        String result = null;
        MessageDigest instance;
        try {
            // An unknown algorithm name makes getInstance throw, and null is returned.
            instance = MessageDigest.getInstance(algorithm);
            instance.reset();
            instance.update(data);
        } catch (Exception unused) {
            return result;
        }
        byte[] digest = instance.digest();
        // Holds two lowercase hex digits per digest byte.
        StringBuilder stringBuilder = new StringBuilder(digest.length << 1);
        int length = digest.length;
        for (int i = 0; i < length; i++) {
            int value = digest[i];
            // Masking with 255 first drops the sign, so the byte -1 yields f then f instead of a
            // negative value.
            stringBuilder.append(Integer.toHexString((value & 255) >> 4));
            stringBuilder.append(Integer.toHexString(value & 15));
        }
        result = stringBuilder.toString();
        return result;
    }

    public static boolean isCjkCharacter(char c) {
        // Covers the Hangul syllables block (U+AC00 to U+D7A3) and CJK unified ideographs from
        // U+4E00 to U+9FCC.
        return ('\uac00' <= c && c <= '\ud7a3') || ('\u4e00' <= c && c <= '\u9fcc');
    }

    public static String formatDuration(long seconds) {
        String unit;
        Context context = AppEnvironment2.getAppContext();
        // Integer division truncates within each unit: 125 seconds gives 2 with the minute-range
        // suffix, and 7200 gives 2 with the hour-range suffix.
        if (seconds < 60) {
            int resId = 2131427707;
            unit = context.getString(resId);
            return seconds + unit;
        } else if (seconds < 60 * 60) {
            int resId = 2131427708;
            unit = context.getString(resId);
            return seconds / 60 + unit;
        } else {
            int resId = 2131427709;
            unit = context.getString(resId);
            return seconds / (60 * 60) + unit;
        }
    }

    public static String trimSuffix(String text, String suffix) {
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(suffix)) {
                // Strips repeated occurrences, so trimming "/" from "a//" yields "a".
                while (!TextUtils.isEmpty(text) && text.endsWith(suffix)) {
                    text = text.substring(0, text.length() - suffix.length());
                }
            }
        }
        return text;
    }

    public static List<String> splitCommaList(String text) {
        List<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            char[] chars = text.toCharArray();
            int start = 0;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == ',') {
                    // Empty segments are skipped: "a,,b," yields [a, b], and a string of only
                    // commas yields an empty list.
                    if (i > start) {
                        arrayList.add(text.substring(start, i));
                    }
                    start = i + 1;
                }
            }
            if (start != chars.length) {
                arrayList.add(text.substring(start));
            }
        }
        return arrayList;
    }
}
