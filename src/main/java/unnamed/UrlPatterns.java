package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The patterns that UrlUtils2.isValidUrl checks typed text against, and the schemes and hosts it
 * accepts.
 */
final class UrlPatterns {
    /** Printable ASCII without the space, and any non-ASCII character. */
    static final Pattern URL_CHARS_PATTERN = Pattern.compile("^[!-~\\u00a0-\\uffff]+$");
    /** RFC 3986, appendix B: group 2 is the scheme, 4 the authority, 5 the path, 7 the query. */
    static final Pattern URL_PATTERN = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");
    static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-z][a-z0-9+.\\-]*$");
    /** Group 1 is the host, 2 the port digits and 3 whatever follows them. */
    static final Pattern AUTHORITY_PATTERN = Pattern.compile("^(?:[^@]*@)?(\\[[0-9a-f:.]+\\]|[^:@\\[\\]]+)(?::([^/]*?))?(\\s*)$");
    static final Pattern PORT_PATTERN = Pattern.compile("^[0-9]{1,5}$");
    static final Pattern PATH_PATTERN = Pattern.compile("^(/[-\\w:@&?=+,.!/~*'%$_;()\\u00a0-\\uffff]*)?$");
    static final Pattern QUERY_PATTERN = Pattern.compile("^[!-~\\u00a0-\\uffff]*$");
    static final HostValidator HOST_VALIDATOR = new HostValidator();

    private static final UrlPatterns INSTANCE = new UrlPatterns();

    /** The schemes a typed URL may have; "fake" is the one a schemeless input is given. */
    final Set<String> allowedSchemes = new HashSet<String>(
            Arrays.asList("http", "https", "ftp", "file", "files", "fake"));
    final HostMatcher hostMatcher = new HostMatcher();

    static UrlPatterns getInstance() {
        return INSTANCE;
    }

    /** Counts the non-overlapping occurrences of part in text. */
    static int countOccurrences(String part, String text) {
        int count = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /**
     * Accepts hosts that need no top-level label: IPv4 addresses and bracketed IPv6 addresses.
     */
    static final class HostMatcher {
        private static final Pattern IPV4 = Pattern.compile(
                "^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$");
        private static final Pattern IPV6 = Pattern.compile("^\\[[0-9a-f:.]+\\]$");

        boolean matches(String host) {
            return IPV4.matcher(host).matches() || IPV6.matcher(host).matches();
        }
    }
}
