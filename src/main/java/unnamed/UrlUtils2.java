package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Static helpers for comparing, stripping, validating, normalizing and masking URL strings. The
 * string methods do not accept null unless they say so.
 */
public final class UrlUtils2
{
    /**
     * While this is null, translateUrl returns its input unchanged.
     */
    private static UrlHandler4 handler = null;

    /**
     * Common URL prefixes, for use with {@link #stripPrefix(String, String[])}.
     * */
    public static final String[] PREFIXES_ALL = new String[] {
        "http://www.",
        "http://m.",
        "http://3g.",
        "http://wap.",
        "http://",
        "www.",
        "m.",
        "3g.",
        "wap.",
        "https://www.",
        "https://m.",
        "https://3g.",
        "https://wap.",
        "https://",
        "ftp://ftp.",
        "ftp://www.",
        "ftp://"
    };

    private static final String[] PREFIXES_BASIC = new String[] {
        "http://www.",
        "http://",
        "https://www.",
        "https://",
        "ftp://ftp.",
        "ftp://www.",
        "ftp://",
    };

    public static final String[] SCHEME_PREFIXES = new String[]{"http://", "https://"};

    /**
     * Returns the url unchanged when no handler is set. Otherwise the about-page string, matched
     * case-insensitively, maps to the licenses page, and every other url goes through
     * UrlFilter2.filter.
     */
    public static String translateUrl(String url) {
        if (handler != null) {
            if (url == null) {
                url = null;
            } else if (url.equalsIgnoreCase("opera:about")) {
                url = "http://m.browser.example/third_party_licenses.html";
            } else {
                url = UrlFilter2.filter(url);
            }
        }
        return url;
    }

    /**
     * Uses '&' if the url already has a '?', otherwise '?'. The pair is inserted before any '#' so
     * the fragment stays last. For example, "a.com/p#top" with ("k", "v w") gives
     * "a.com/p?k=v+w#top".
     */
    public static String appendQueryParam(String url, String param, String value) {
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        param = (q != -1 && (h == -1 || q < h) ? '&' : '?') + encodeUtf8(param) + '=' + encodeUtf8(value);
        if (h == -1) {
            return url + param;
        } else {
            return url.substring(0, h) + param + url.substring(h);
        }
    }

    /**
     * Strips at most one prefix: the first one in array order that matches, compared
     * case-sensitively.
     */
    public static String stripPrefix(String url, String[] prefixes) {
        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                url = url.substring(prefix.length());
                break;
            }
        }
        return url;
    }

    /**
     * Setting null turns translateUrl back into a pass-through.
     */
    public static void setHandler(UrlHandler4 handler) {
        UrlUtils2.handler = handler;
    }

    public static boolean isSameUrlIgnoringScheme(final String url1, final String url2) {
        return stripPrefix(url1, SCHEME_PREFIXES).equals(stripPrefix(url2, SCHEME_PREFIXES));
    }


    /**
     * Removes the basic protocol prefixes, including a following "www." or "ftp.".
     */
    public static String stripProtocolPrefix(final String url) {
        return stripPrefix(url, PREFIXES_BASIC);
    }

    /**
     * Compares two urls after stripping an "http://", "http://www." or "www." prefix,
     * treating a url without any '/' as ending in "/".
     */
    public static boolean isSameHost(final String url1, final String url2) {
        final String[] HOST_PREFIXES_TO_STRIP = new String[]{"http://www.", "http://", "www."};
        String host1 = stripPrefix(url1, HOST_PREFIXES_TO_STRIP);
        String host2 = stripPrefix(url2, HOST_PREFIXES_TO_STRIP);
        if (host1.indexOf('/') < 0) {
            host1 = host1 + "/";
        }
        if (host2.indexOf('/') < 0) {
            host2 = host2 + "/";
        }
        return host1.equals(host2);
    }

    /**
     * Removes an "http://" or "https://" scheme from the given URL.
     */
    public static String stripHttpScheme(String url) {
        return stripPrefix(url, SCHEME_PREFIXES);
    }

    /**
     * True only for a url that isOperaUiUrl accepts and whose lowercased host equals host exactly.
     */
    private static boolean isOperaUiHost(final String url, final String host) {
        if (isOperaUiUrl(url)) {
            return TextUtils.equals(getHost2(url), host);
        }
        return false;
    }

    public static String getDecodedUrl(String url) {
        AppEnvironment.getInstance();
        return AppEnvironment.decodeUrl(url);
    }

    /**
     * Tests whether the given string looks like a URL that can be navigated to.
     */
    public static boolean isNavigableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Locale.US keeps the lowercasing independent of the device locale, so scheme and host
        // checks behave the same everywhere.
        String lowercaseUrl = url.toLowerCase(Locale.US);
        if (lowercaseUrl.startsWith("file://")) {
            return true;
        }

        UrlPatterns patterns = UrlPatterns.getInstance();

        String in = lowercaseUrl;
        if (in == null) {
            return false;
        }

        if (in.toLowerCase(Locale.ENGLISH).equals("opera:config")) {
            return true;
        }

        // The character whitelist is checked before the structural match.
        if (!UrlPatterns.URL_CHARS_PATTERN.matcher(in).matches()) {
            return false;
        }

        // A schemeless input gets a placeholder scheme so URL_PATTERN can split it. That
        // placeholder then faces the same allowedSchemes check as a typed scheme.
        boolean schemeMissing = !in.contains("://");
        if (schemeMissing) {
            in = "fake://" + in;
        }

        Matcher m = UrlPatterns.URL_PATTERN.matcher(in);
        if (!m.matches()) {
            return false;
        }

        // In URL_PATTERN, group 2 is the scheme, 4 the authority, 5 the path and 7 the query.
        String scheme = m.group(2);
        if (scheme == null) {
            return false;
        } else {
            if (!UrlPatterns.SCHEME_PATTERN.matcher(scheme).matches()) {
                return false;
            }
            if (!patterns.allowedSchemes.contains(scheme)) {
                return false;
            }
        }

        String authority = m.group(4);
        String path = m.group(5);
        // file:// and files:// URLs may have an empty authority.
        if (!"file".equals(scheme) && !"files".equals(scheme) || !"".equals(authority)) {
            boolean authorityMatches;

            if (TextUtils.isEmpty(authority)) {
                authorityMatches = false;
            } else {
                Matcher authorityMatcher = UrlPatterns.AUTHORITY_PATTERN.matcher(authority);
                if (!authorityMatcher.matches()) {
                    authorityMatches = false;
                } else {
                    String host = authorityMatcher.group(1);
                    boolean acceptIP = false;
                    if (!host.contains(".")) {
                        if (schemeMissing) {
                            acceptIP = !host.matches("[0-9]+") && path.length() > 0;
                        } else {
                            acceptIP = true;
                        }
                    }

                    // With an explicit scheme, any host that matched AUTHORITY_PATTERN is
                    // accepted.
                    if (UrlPatterns.HOST_VALIDATOR.isValidHost(host, acceptIP) || patterns.hostMatcher.matches(host) || !schemeMissing) {

                        String ports = authorityMatcher.group(2);
                        if (ports != null && !UrlPatterns.PORT_PATTERN.matcher(ports).matches()) {
                            authorityMatches = false;
                        } else {
                            String group3 = authorityMatcher.group(3);
                            // Anything after the port, unless it is only whitespace, rejects the
                            // authority.
                            authorityMatches = group3 == null || group3.trim().length() <= 0;
                        }
                    } else {
                        authorityMatches = false;
                    }
                }
            }
            if (!authorityMatches) {
                return false;
            }
        }

        String pathString = m.group(5);
        boolean pathMatches;
        // A missing path rejects the url.
        if (pathString == null) {
            pathMatches = false;
        } else if (!UrlPatterns.PATH_PATTERN.matcher(pathString).matches()) {
            pathMatches = false;
        } else {
            // Limits ".." segments relative to the slashes. Slash count 3, "//" count 0 and ".."
            // count 1 gives 3-0-1 = 2 > 1, so the path is accepted. Slash count 2 with one ".."
            // gives 1 <= 1, so it is rejected.
            int position2 = UrlPatterns.countOccurrences("//", pathString);
            int position3 = UrlPatterns.countOccurrences("/", pathString);
            int position4 = UrlPatterns.countOccurrences("..", pathString);
            pathMatches = !(position4 > 0 && position3 - position2 - 1 <= position4);
        }
        if (!pathMatches) {
            return false;
        }

        String query = m.group(7);
        // An absent query is fine. A present one must match QUERY_PATTERN.
        if (query == null ? false : !UrlPatterns.QUERY_PATTERN.matcher(query).matches()) {
            return false;
        }

        return true;
    }

    /**
     * Case-sensitive prefix check. Null gives false.
     */
    public static boolean isOperaUiUrl(final String url) {
        return url != null && url.startsWith("operaui://");
    }

    public static boolean isSpeedDialFarmUrl(final String url) {
        return isOperaUiHost(url, "speeddialfarm");
    }

    public static boolean isStartPageUrl(final String url) {
        return isOperaUiHost(url, "startpage");
    }

    public static boolean isNewsFlowUrl(final String url) {
        // The marker may appear anywhere in the url, including the fragment.
        return isOperaUiHost(url, "startpage") && url.contains("m=newsflow");
    }

    public static boolean isOperaUiScheme(final String url) {
        return isOperaUiUrl(url);
    }

    public static boolean isFtpUrl(final String url) {
        // Case-sensitive, and no "//" is required after the colon.
        return url != null && url.startsWith("ftp:");
    }

    /**
     * Flag to indicate that the method should throw an IllegalArgumentException
     * if the supplied URL has an empty scheme.
     */
    public static int FLAG_EMPTY_SCHEME = 0x1;

    /**
     * Flag to indicate that the method should throw an IllegalArgumentException
     * if the supplied URL has a scheme which isn't "http" or "https".
     */
    public static int FLAG_UNKNOWN_SCHEME = 0x2;

    /**
     * Flag to indicate that the method should strip the normalized URL's query.
     */
    public static int FLAG_STRIP_QUERY = 0x4;

    /**
     * Flag to indicate that the method should strip the normalized URL's fragment.
     */
    public static int FLAG_STRIP_FRAGMENT = 0x8;

    /**
     * Normalizes an http(s) URL: lowercases scheme and host, drops the default port
     * and any user info, and makes sure there is a path. Other URLs are returned as is.
     *
     * @throws IllegalArgumentException if a flag set to zero asks for it.
     */
    public static String normalizeUrl(final String url) {
        // flags is always 0, so no branch here throws or strips the query or fragment.
        final int flags = 0;
        final Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Urls without a scheme, or with a scheme other than http(s), come back unchanged.
        if (TextUtils.isEmpty(scheme) || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (TextUtils.isEmpty(scheme)) {
                if ((flags & FLAG_EMPTY_SCHEME) == FLAG_EMPTY_SCHEME) {
                    throw new IllegalArgumentException();
                }
            } else {
                scheme = scheme.toLowerCase(java.util.Locale.ROOT);
                String authority = uri.getAuthority();
                boolean rebuildAuthority = false;
                String host = uri.getHost();
                int port = uri.getPort();
                if (!TextUtils.isEmpty(authority)) {
                    // Lowercase any hostname part.
                    if (!TextUtils.isEmpty(host) && !host.equals(host.toLowerCase(java.util.Locale.ROOT))) {
                        host = host.toLowerCase(java.util.Locale.ROOT);
                        rebuildAuthority = true;
                    }

                    // Remove port if it is plain 80 / HTTPS' 443.
                    if (("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443)) {
                        port = -1;
                        rebuildAuthority = true;
                    }

                    // Rebuilding the authority drops any user:password@ part.
                    if (authority.indexOf('@') != -1) {
                        rebuildAuthority = true;
                    }
                }

                if (rebuildAuthority) {
                    // The authority is rebuilt from host and port only, which drops any user info.
                    // A non-default port such as 8080 is kept as ":8080".
                    authority = HostNormalizer.normalize(host);
                    if (port != -1) {
                        authority += ":" + port;
                    }
                }

                String path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    // The default "/" path component ensures that the
                    // scheme and host part get separated by
                    // "://host/" instead of "://host".
                    path = "/";
                }
                // buildUpon keeps the original query and fragment.
                Uri.Builder builder = uri.buildUpon().scheme(scheme);// scheme
                if (rebuildAuthority) {// authority
                    builder.encodedAuthority(authority);
                }
                builder.encodedPath(path);// path/pathSegments
                if ((flags & FLAG_STRIP_QUERY) == FLAG_STRIP_QUERY) {
                    builder.query("");
                }
                if ((flags & FLAG_STRIP_FRAGMENT) == FLAG_STRIP_FRAGMENT) {
                    builder.fragment("");
                }
                return builder.build().toString();
            }
        } else {
            if ((flags & FLAG_UNKNOWN_SCHEME) == FLAG_UNKNOWN_SCHEME) {
                throw new IllegalArgumentException();
            }
        }

        return url;
    }

    /**
     * Masks the password that may be embedded in the given url.
     *
     * @param url url with or without user info
     * @return url with masked user info or the same input url if it didn't have any user info
     */
    public static String maskUserInfo(String url) {
        if (!TextUtils.isEmpty(url)) {
            int ds = url.indexOf("://");
            if (ds >= 0) {
                ds += 3;
            } else {
                ds = 0;
            }
            int inputLen = url.length();
            int slash = url.indexOf('/', ds);
            int metaFound = url.indexOf('#', ds);
            int questionMark = url.indexOf('?', ds);
            int hostEnd = inputLen;
            if (slash >= 0)
                hostEnd = Math.min(slash, hostEnd);
            if (metaFound >= 0)
                hostEnd = Math.min(metaFound, hostEnd);
            if (questionMark >= 0)
                hostEnd = Math.min(questionMark, hostEnd);
            int ai = -1;
            int at = url.indexOf('@', ds);
            // "at" has to be located after "ds" and before "hostEnd"
            if (at > ds && at < hostEnd) {
                ai = url.indexOf(':', ds);
                // ":" has to be before "at"
                if (ai >= 0 && ai + 1 < at) {
                    url = url.substring(0, ai + 1) + "*****" + url.substring(at, url.length());
                }
            }
        }
        return url;
    }

    /**
     * Checks whether the given URL starts with "javascript:".
     */
    public static boolean isJavascriptUrl(final String url) {
        return url != null && url.startsWith("javascript:");
    }

    /**
     * Tells whether the given {@code url} is a saved page file on external storage
     * or in the saved pages folder.
     */
    public static boolean isRestrictedUrl(String url) {
        // A null url gives false, but the manager instance is fetched first.
        SavedPageManager2 spm = SavedPageManager2.getInstance();
        return url != null && SavedPageManager2.isSavedPageFile(url) && (SavedPageManager2.isOnExternalStorage(url) || spm.isInSavedPagesFolder(url));
    }

    /**
     * Decodes a "data:" URL to a byte array.
     *
     * @param input A "data:" URL to decode.
     * @return The data decoded as a byte array, or null if {@code input} was not
     * a valid "data:" URI.
     */
    public static byte[] decodeDataUrl(String input) {
        if (input == null || !input.startsWith("data:")) {
            return null;
        }

        byte[] data;
        // The index "5" is the length of the string "data:"
        int index = input.indexOf(',', 5);
        if (index < 0) {
            return null;
        }

        // ";base64" must sit directly before the comma, and the index check keeps substring in
        // range. Any other data is percent-decoded to raw bytes, and '+' is kept as is.
        if (index >= 7 && input.substring(index - 7, index).equals(";base64")) {
            try {
                data = Base64.decode(input.substring(index + 1), 0);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            try {
                data = percentDecode(input.substring(index + 1));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
                return null;
            }
        }
        return data;
    }

    /**
     * Turns each %XX escape into its byte and other characters into their UTF-8 bytes.
     * Returns null for a malformed escape.
     */
    private static byte[] percentDecode(String s) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int start = 0;
        int p;
        while ((p = s.indexOf('%', start)) != -1) {
            byte[] run = s.substring(start, p).getBytes("UTF-8");
            out.write(run, 0, run.length);
            if (p + 2 >= s.length()) {
                return null;
            }
            int hi = Character.digit(s.charAt(p + 1), 16);
            int lo = Character.digit(s.charAt(p + 2), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out.write((hi << 4) | lo);
            start = p + 3;
        }
        byte[] run = s.substring(start).getBytes("UTF-8");
        out.write(run, 0, run.length);
        return out.toByteArray();
    }

    /**
     * URL-encodes a string using UTF-8.
     */
    public static String encodeUtf8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Prepends "http://" to the url unless it is empty, starts with '.', already
     * has an http(s) scheme, or has a scheme that is not followed by a host name
     * recognized by {@link HostNormalizer#isHostName(java.lang.String)} and is
     * "mailto" or not followed by a user name in front of an '@'.
     * 
     * @throws IllegalArgumentException
     *             if the url is null
     */
    public static String ensureHttpScheme(String url) {
        if (url == null) {
            throw new IllegalArgumentException("Url could not be null.");
        } else if (url.length() == 0) {
            return url;
        } else if (url.charAt(0) == '.') {
            return url;
        }

        int i = url.indexOf(':');
        String scheme = i == -1 ? "" : url.substring(0, i);

        if (scheme.equals("http") || scheme.equals("https")) {
            return url;
        }

        String rest = (i == -1 ? url : url.substring(i + 1));

        if (!TextUtils.isEmpty(scheme)) {
            String hostName = "";
            if (!TextUtils.isEmpty(rest)) {
                i = rest.indexOf('/');
                if (i > 0) {
                    hostName = rest.substring(0, i);
                } else {
                    hostName = rest;
                }
            }

            // For a scheme whose remainder is not a host name, the url gets a prefix only when an
            // '@' follows a part without ':'. An example is "x:y@z".
            if (!HostNormalizer.isHostName(hostName)) {
                if ("mailto".equalsIgnoreCase(scheme)) {  // is mailto, just return the string.
                    return url;
                }
                i = rest.indexOf('@');
                if (i == -1 || rest.substring(0, i).contains(":")) {
                    // Not a 'user:password' pair in front of an address.
                    return url;
                }
            }
        }

        return "http://" + url;
    }


    /**
     * Returns "" when no host can be parsed. A null url throws via ensureHttpScheme.
     */
    public static String getHost2(String oriUrl) {
        Uri uri = Uri.parse(ensureHttpScheme(oriUrl));
        String host = uri.getHost();
        return host != null ? host.toLowerCase(Locale.US) : "";
    }
}
