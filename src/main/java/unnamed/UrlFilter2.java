package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Points the app's server URLs at other hosts. The system property "app.server.hosts" holds
 * comma-separated host=replacement pairs (a replacement may carry a scheme and port, as in
 * "cp.halden.example=http://127.0.0.1:8080"); without it every URL passes unchanged.
 */
final class UrlFilter2 {
    private UrlFilter2() {
    }

    static String filter(String url) {
        String overrides = System.getProperty("app.server.hosts");
        if (TextUtils.isEmpty(overrides) || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return url;
        }
        for (String pair : overrides.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(host)) {
                Uri target = Uri.parse(pair.substring(eq + 1).trim());
                if (target.getHost() == null) {
                    target = Uri.parse("//" + pair.substring(eq + 1).trim());
                }
                Uri.Builder builder = uri.buildUpon().encodedAuthority(target.getEncodedAuthority());
                if (target.getScheme() != null) {
                    builder.scheme(target.getScheme());
                }
                return builder.build().toString();
            }
        }
        return url;
    }
}
