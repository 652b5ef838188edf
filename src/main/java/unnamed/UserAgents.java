/*
 * Resolves the user agent string and caches it statically and in preferences. initUserAgent reuses
 * the stored value only when the stored fingerprint and locale still match. Otherwise it computes
 * a new value, stores it with the current fingerprint and locale, and flushes the editor.
 * getUserAgent returns null until initUserAgent has run.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.opera.android.OperaMainActivity;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class UserAgents {
    private static SparseArray<String> prefixedCache = new SparseArray<>();
    private static String userAgent;

    /**
     * On API 17 and later, a non-empty platform default is returned. Otherwise, or if that call
     * throws, a WebView is created only to read its settings string. If that also fails, the fixed
     * fallback string is returned.
     */
    private static String computeUserAgent(Context context) {
        String agent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                agent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignored) {
            }

            if (!TextUtils.isEmpty(agent)) {
                return agent;
            }
        }

        agent = "Mozilla/5.0 (Linux; Android 4.4.4; HUAWEI G7-UL20 Build/HuaweiG7-UL20) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Mobile Safari/537.36";

        try {
            WebView webView = new WebView(context);
            agent = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Throwable ignored) {
        }

        return agent;
    }

    public static void initUserAgent() {
        String loc = null;
        OperaMainActivity activity = AppEnvironment2.getMainActivity();
        PrefsWrapper wrapper = new PrefsWrapper(activity);
        String key1 = "id_pref";
        String contains = wrapper.getString(key1, "");
        String key2 = "loc_pref";
        String locale = wrapper.getString(key2, "");
        Locale local = Locale.getDefault();
        String str = local.toString();
        String key3 = "ua_pref";
        boolean isWrapperContains = wrapper.contains(key3);
        // Reuse needs all three: the ua_pref key exists, the stored id equals Build.FINGERPRINT
        // and the stored locale equals the current default locale. A build change or a locale
        // change forces recomputation.
        if (isWrapperContains && contains.equals(Build.FINGERPRINT) && locale.equals(str)) {
            loc = wrapper.getString(key3, "");
        } else {
            String ua2 = computeUserAgent(activity);
            wrapper.putString(key3, ua2, false);
            wrapper.putString(key2, str, false);
            wrapper.putString(key1, Build.FINGERPRINT, false);
            PreferenceFlusher.flush(wrapper.editor);
            loc = ua2;
        }
        userAgent = loc;
    }

    public static void storePrefixedString(String str) {
        if (str != null) {
            if (str.length() > 0) {
                try {
                    String utf = "UTF-8";
                    byte[] bytes = str.getBytes(utf);
                    int len = bytes.length;
                    // Builds "s:", the UTF-8 byte count, a colon and the string, so "abc" becomes
                    // s:3:abc. Only key 0 is written, so each call replaces the previous value,
                    // and null or empty input is ignored.
                    StringBuilder sb = new StringBuilder("s:");
                    StringBuilder use = sb.append(len);
                    StringBuilder colon = use.append(":");
                    StringBuilder result = colon.append(str);
                    String res = result.toString();
                    prefixedCache.put(0, res);
                } catch (UnsupportedEncodingException ignored) {
                }

            }
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
