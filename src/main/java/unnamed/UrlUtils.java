package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * URL rules for icon keys, internal and local pages, the product's own sites and saved pages. The
 * general URL helpers (normalizeUrl, getHost2, ensureHttpScheme) are in UrlUtils2.
 */
public final class UrlUtils {
    /**
     * Extension of a saved page when the WebView cannot save MHT archives.
     */
    public static final String DEFAULT_EXTENSION = ".webarchivexml";

    /**
     * Registrable domains of the product's own sites. A host matches one when it equals it or
     * ends with "." plus it.
     */
    private static final String[] OWN_DOMAINS = {"browser.example", "vendor.example"};

    /**
     * Key for icons of a site: the lowercased host, so every page of a site shares one icon. A URL
     * without a scheme is read as http, so "WWW.Example.com/a" and "http://www.example.com/b" both
     * give "www.example.com". A URL with no host, such as a file URL, comes back unchanged, and
     * null or "" gives "".
     */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        return TextUtils.isEmpty(host) ? url : host.toLowerCase(Locale.US);
    }

    /**
     * A file or content URL, which is read from the device instead of downloaded.
     */
    public static boolean isLocalUrl(String url) {
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("file:") || lower.startsWith("content:");
    }

    /**
     * A page of the app's own UI (operaui://) or an opera: page. Null gives false.
     */
    public static boolean isInternalUrl(String url) {
        return url != null && (url.startsWith("operaui://") || url.startsWith("opera:"));
    }

    /**
     * A host that cannot name a site's icon: empty, or holding anything but letters, digits, '.',
     * '-' and '_'.
     */
    public static boolean isInvalidHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '.' && c != '-' && c != '_') {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the URL's host is one of the product's own domains or below one. Null, a URL
     * without a host and a look-alike such as "notbrowser.example" give false.
     */
    public static boolean isOwnSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : OWN_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The site root: scheme, authority and "/". "http://a.com:8080/x/y?q" gives
     * "http://a.com:8080/". A URL without scheme or host comes back unchanged.
     */
    public static String getBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority())) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getAuthority() + "/";
    }

    /**
     * A title that is not null, empty or only whitespace.
     */
    public static boolean isValidTitle(String title) {
        return title != null && title.trim().length() > 0;
    }

    /**
     * Trims the URL, lowercases its scheme and mends a scheme written with fewer than two slashes,
     * so " HTTP:/a.com" becomes "http://a.com". With addScheme, a URL without a scheme gets
     * "http://" in front.
     */
    public static String fixUrl(String url, boolean addScheme) {
        String fixed = url.trim();
        int colon = fixed.indexOf(':');
        String scheme = colon > 0 ? fixed.substring(0, colon) : null;
        // "a.com:8080/x" has a port, not a scheme.
        boolean hasScheme = scheme != null && scheme.matches("[A-Za-z][A-Za-z0-9+.-]*")
                && !(colon + 1 < fixed.length() && Character.isDigit(fixed.charAt(colon + 1)));
        if (hasScheme) {
            String lowerScheme = scheme.toLowerCase(Locale.US);
            String rest = fixed.substring(colon + 1);
            if (lowerScheme.equals("http") || lowerScheme.equals("https")) {
                int slashes = 0;
                while (slashes < rest.length() && rest.charAt(slashes) == '/') {
                    slashes++;
                }
                rest = "//" + rest.substring(slashes);
            }
            return lowerScheme + ":" + rest;
        }
        return addScheme && fixed.length() > 0 ? "http://" + fixed : fixed;
    }

    /**
     * A saved page the WebView loads from the file itself, an MHT archive, so its size does not
     * matter. Other saved pages are read into memory.
     */
    public static boolean isSupportedLargeFile(String url) {
        return url.toLowerCase(Locale.US).endsWith(".mht");
    }
}
